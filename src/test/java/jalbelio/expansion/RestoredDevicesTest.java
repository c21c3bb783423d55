/*
 * Checks the restored devices in the shared test level with restoration switched on before each
 * test: tiered smelters, the everfull urn, and essentia transceivers. place() sets a block and
 * returns its block entity cast to whatever the caller asks for. The Placed subclasses Tank and
 * Pipe first place a real jar and then register themselves in its position, so a test-defined
 * fluid tank or essentia pipe sits beside the device. Each test ticks the host and checks the
 * amounts moved into jars, tanks, pipes or the player, and that nothing moves once restoration is
 * off.
 */
package jalbelio.expansion;

import static jalbelio.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.TCAspects;
import tc4revival.content.AuraNode;
import tc4revival.content.EssentiaJar;
import tc4revival.content.EssentiaTransport;
import tc4revival.content.TCItems;


class RestoredDevicesTest {
    static final Aspect IGNIS = TCAspects.catalog().require("ignis");

    @BeforeEach
    void load() {
        start();
        RestoredIntegrationTest.restoration("on");
    }

    /**
     * The cast is unchecked: a wrong T shows up as ClassCastException where the caller stores the
     * result.
     */
    @SuppressWarnings("unchecked")
    static <T> T place(BlockPos pos, Block block) {
        level.m_46597_(pos, block.m_49966_());
        return (T) level.m_7702_(pos);
    }

    static EssentiaJar jar(BlockPos pos) { return place(pos, TCItems.JAR.get()); }

    /**
     * Puts the given count of f_42412_ in the INPUT slot and of f_42446_ in the FUEL slot.
     */
    static RestoredSmelter smelter(Block tier, BlockPos pos, int arrows, int fuel) {
        RestoredSmelter smelter = place(pos, tier);
        smelter.setItem(RestoredSmelter.INPUT, new ItemStack(Items.f_42412_, arrows));
        smelter.setItem(RestoredSmelter.FUEL, new ItemStack(Items.f_42446_, fuel));
        return smelter;
    }

    @Test
    void smelterTiersYieldAndExportAtTheirRates() {
        // Each f_42412_ is worth 10 ignis for this test.
        TCAspects.set(Items.f_42412_, new AspectAmounts().add(IGNIS, 10));
        // Fixes the game time the tick counts below start from.
        level.setGameTime(1000);
        BlockPos ironAt = new BlockPos(0, 10, 0), voidAt = new BlockPos(4, 10, 0);
        var iron = smelter(RestoredContent.IRON_SMELTER.get(), ironAt, 1, 1);
        var voidMetal = smelter(RestoredContent.VOID_SMELTER.get(), voidAt, 1, 1);
        EssentiaJar ironJar = jar(ironAt.m_7494_()), voidJar = jar(voidAt.m_7494_());
        tick(20);
        // After 20 ticks the iron smelter has yielded 9 of the item's 10 ignis, counted in the
        // smelter plus its jar. The void smelter has yielded none yet.
        assertEquals(9, iron.contents().amount(IGNIS) + ironJar.containerContains(IGNIS));
        assertEquals(0, voidMetal.contents().amount(IGNIS) + voidJar.containerContains(IGNIS));
        tick(20);
        // After 40 ticks the iron jar holds 5. The void smelter has yielded 9 and exported 1, and
        // after 60 ticks its jar holds 3, two more over 20 ticks.
        assertEquals(5, ironJar.containerContains(IGNIS));
        assertEquals(9, voidMetal.contents().amount(IGNIS));
        assertEquals(1, voidJar.containerContains(IGNIS));
        tick(20);
        assertEquals(3, voidJar.containerContains(IGNIS));
        // With restoration off, 20 more ticks export nothing.
        RestoredIntegrationTest.restoration("off");
        tick(20);
        assertEquals(3, voidJar.containerContains(IGNIS));
    }

    @Test
    void burningVoidSmelterZapsNearbyPlayer() {
        // 64 items at 1 ignis each, with 2 FUEL, keep the void smelter burning for the whole wait.
        TCAspects.set(Items.f_42412_, new AspectAmounts().add(IGNIS, 1));
        smelter(RestoredContent.VOID_SMELTER.get(), new BlockPos(2, 0, 0), 64, 2);
        float health = player.m_21223_();
        // The level random's m_188584_ gets 1 before the wait.
        level.f_46441_.m_188584_(1);
        // Ticks until the player's health changes, up to 3200 ticks. A single zap must then cost
        // between 4 and 7 health.
        for (int i = 0; i < 3200 && player.m_21223_() == health; i++) tick(1);
        float damage = health - player.m_21223_();
        assertTrue(damage >= 4 && damage <= 7);
    }

    /** A block entity put in the place of a jar. */
    static class Placed extends BlockEntity {
        /**
         * Builds with the jar block entity type and the jar's state. It places a real jar block at
         * pos and then hands itself to the level's m_151523_, so this object is the block entity
         * the level holds there.
         */
        Placed(BlockPos pos) {
            super(TCItems.JAR_ENTITY.get(), pos, TCItems.JAR.get().m_49966_());
            place(pos, TCItems.JAR.get());
            level.m_151523_(this);
        }
    }

    /** A neighbouring tank that takes up to 4000 mB of water. */
    static class Tank extends Placed implements IFluidHandler {
        /**
         * Millilitres held, starting at 0 and capped at 4000 by fill.
         */
        int water;

        Tank(BlockPos pos) { super(pos); }

        public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
            return capability == ForgeCapabilities.FLUID_HANDLER ? LazyOptional.of(() -> this).cast() : LazyOptional.empty();
        }
        public int getTanks() { return 1; }
        public FluidStack getFluidInTank(int tank) { return new FluidStack(Fluids.f_76193_, water); }
        public int getTankCapacity(int tank) { return 4000; }
        public boolean isFluidValid(int tank, FluidStack stack) { return true; }
        public int fill(FluidStack resource, FluidAction action) {
            // Takes only what fits. For example, 500 offered at 3800 held takes 200. Only an
            // EXECUTE action changes water, while a simulated fill just reports the amount.
            int taken = Math.min(resource.getAmount(), 4000 - water);
            if (action.execute()) water += taken;
            return taken;
        }
        /**
         * Both drains return empty, so a neighbour can fill this tank but never empty it.
         */
        public FluidStack drain(FluidStack resource, FluidAction action) { return FluidStack.EMPTY; }
        public FluidStack drain(int maxDrain, FluidAction action) { return FluidStack.EMPTY; }
    }

    @Test
    void urnRefillsFeedsTankAndCauldronAndBucketDrainsIt() {
        BlockPos at = new BlockPos(40, 10, 0);
        EverfullUrn.Tile urn = place(at, RestoredContent.URN.get());
        // 100 ticks fill the urn before the bucket is used on its top face.
        tick(100);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(at), Direction.UP, at, false));
        // The held item becomes f_42447_, and the urn reports 1000 mB left.
        assertSame(Items.f_42447_, player.m_21205_().m_41720_());
        assertEquals(1000, urn.getFluidInTank(0).getAmount());
        // A Tank to the east and the block set to the west both receive water. Within 40 ticks the
        // tank has water and the west block has become f_152476_.
        Tank tank = new Tank(at.m_121945_(Direction.EAST));
        level.m_46597_(at.m_121945_(Direction.WEST), Blocks.f_50256_.m_49966_());
        tick(40);
        assertTrue(tank.water > 0);
        assertSame(Blocks.f_152476_, level.m_8055_(at.m_121945_(Direction.WEST)).m_60734_());
    }

    @Test
    void aquaVisBoostsUrnPass() {
        BlockPos boostedAt = new BlockPos(60, 10, 0), plainAt = new BlockPos(90, 10, 0);
        // The node 4 blocks along z from the boosted urn holds a base of 10 aqua and a charge of
        // 10.
        AuraNode node = place(boostedAt.m_7918_(0, 0, 4), TCItems.NODE.get());
        Aspect aqua = TCAspects.catalog().require("aqua");
        node.base().add(aqua, 10);
        node.addCharge(aqua, 10);
        place(boostedAt, RestoredContent.URN.get());
        place(plainAt, RestoredContent.URN.get());
        Tank boosted = new Tank(boostedAt.m_121945_(Direction.EAST)), plain = new Tank(plainAt.m_121945_(Direction.EAST));
        // One tick from game time 2004 is enough for both urns to push. The boosted urn fills 500
        // where the plain one fills 25, and the node's aqua falls from 10 to 9.
        level.setGameTime(2004);
        tick(1);
        assertEquals(500, boosted.water);
        assertEquals(25, plain.water);
        assertEquals(9, node.aspects().amount(aqua));
    }

    /** A pipe holding ignis, or asking for it. */
    static class Pipe extends Placed implements EssentiaTransport {
        /**
         * When wants is set, the pipe shows suction 64 for ignis. Otherwise it shows no suction
         * type.
         */
        final boolean wants;
        int amount;

        Pipe(BlockPos pos, int amount, boolean wants) {
            super(pos);
            this.amount = amount;
            this.wants = wants;
        }

        public boolean connectable(Direction side) { return true; }
        public boolean canInput(Direction side) { return true; }
        public boolean canOutput(Direction side) { return true; }
        public Aspect suctionType(Direction side) { return wants ? IGNIS : null; }
        public int suction(Direction side) { return wants ? 64 : 0; }
        public int minimumSuction() { return 0; }
        public Aspect essentiaType(Direction side) { return amount > 0 ? IGNIS : null; }
        public int essentiaAmount(Direction side) { return amount; }
        /**
         * Accepts any amount of any aspect and counts it all as ignis.
         */
        public int addEssentia(Aspect aspect, int n, Direction side) { amount += n; return n; }
        public int takeEssentia(Aspect aspect, int n, Direction side) {
            // All-or-nothing: it refuses another aspect or a request larger than the amount held,
            // and returns 0 with nothing removed.
            if (!IGNIS.equals(aspect) || amount < n) return 0;
            amount -= n;
            return n;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Object> trails() throws ReflectiveOperationException {
        // Reads EssentiaTrails' private "trails" field. Passing null to get only works because the
        // field is static.
        var field = EssentiaTrails.class.getDeclaredField("trails");
        field.setAccessible(true);
        return (List<Object>) field.get(null);
    }

    @Test
    void transceiversMoveEssentiaPipeToJarAndJarToPipeWithTrails() throws Exception {
        // Both face north: the pipe is behind (south), the jars ahead.
        BlockPos toJarsAt = new BlockPos(-20, 0, 0), toPipeAt = new BlockPos(-20, 0, 20);
        // Each jar is 2 blocks along -z from its transceiver. The drained jar starts with 3 ignis,
        // the source pipe holds 3 and the sink pipe asks for ignis.
        EssentiaJar filled = jar(toJarsAt.m_7918_(0, 0, -2)), drained = jar(toPipeAt.m_7918_(0, 0, -2));
        drained.insert(IGNIS, 3, false);
        Pipe source = new Pipe(toJarsAt.m_121945_(Direction.SOUTH), 3, false), sink = new Pipe(toPipeAt.m_121945_(Direction.SOUTH), 0, true);
        // No trails exist yet, so the final count of 2 comes from these two transceivers.
        assertTrue(trails().isEmpty());
        place(toJarsAt, RestoredContent.TO_JARS.get());
        place(toPipeAt, RestoredContent.TO_PIPE.get());
        tick(15);
        // Within 15 ticks both moves are complete: the source pipe's 3 go to the filled jar, and
        // the drained jar's 3 go to the sink pipe.
        assertEquals(3, filled.containerContains(IGNIS));
        assertEquals(0, source.amount);
        assertEquals(3, sink.amount);
        assertEquals(0, drained.containerContains(IGNIS));
        assertEquals(2, trails().size());
    }

    @Test
    void essentiaStaysInPipeWithoutAcceptingJarOrRestoration() {
        BlockPos at = new BlockPos(-20, 0, 60);
        // The only jar ahead already holds terra, and in 15 ticks none of the pipe's ignis moves
        // into it.
        jar(at.m_7918_(0, 0, -2)).insert(TCAspects.catalog().require("terra"), 1, false);
        Pipe source = new Pipe(at.m_121945_(Direction.SOUTH), 3, false);
        place(at, RestoredContent.TO_JARS.get());
        tick(15);
        assertEquals(3, source.amount);
        // An empty jar is added 1 block ahead, but with restoration off the pipe keeps all 3 over
        // 200 ticks.
        jar(at.m_7918_(0, 0, -1));
        RestoredIntegrationTest.restoration("off");
        tick(200);
        assertEquals(3, source.amount);
    }
}
