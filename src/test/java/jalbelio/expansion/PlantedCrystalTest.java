/*
 * Checks planted crystals, which grow from shards used on a matching ore block while the
 * restoration group is on. plant() sets the ore, puts the shards in the main hand and uses them on
 * the ore's top face, then returns whatever block ends up above. randomTicksWhileSize() gives
 * random ticks to one position until its SIZE changes or the crystal is gone. The tests check
 * several cases: growth fed by a nearby aura node's AER, shrinking when the node is drained,
 * shards dropped when the ore is broken, the planting preconditions, and when a starved seedling
 * disappears.
 */
package jalbelio.expansion;

import static jalbelio.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.TCAspects;
import tc4revival.content.AuraNode;
import tc4revival.content.ShardType;
import tc4revival.content.TCItems;


class PlantedCrystalTest {
    /**
     * Resolved once when the class loads. require presumably fails if the catalog has no "aer"
     * aspect.
     */
    static final Aspect AER = TCAspects.catalog().require("aer");

    @BeforeEach
    void load() {
        start();
        // Turning restoration on before every test undoes any test that switched it off.
        RestoredIntegrationTest.restoration("on");
    }

    /** Clicks the top of a new ore with the shards; returns the block above. */
    static Block plant(BlockPos ore, ShardType oreType, ItemStack shards) {
        level.m_46597_(ore, TCItems.ORES.get(oreType).get().m_49966_());
        // The same stack object goes to the hand and to the use call, so the caller's shards show
        // the count taken by planting.
        player.m_21008_(InteractionHand.MAIN_HAND, shards);
        player.f_8941_.m_7179_(player, level, shards, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(ore), Direction.UP, ore, false));
        return level.m_8055_(ore.m_7494_()).m_60734_();
    }

    static int size(BlockPos pos) { return level.m_8055_(pos).m_61143_(PlantedCrystal.SIZE); }

    /** Random ticks until the size leaves from or the crystal is gone. */
    static void randomTicksWhileSize(BlockPos pos, int from) {
        // The level's random source gets m_188584_(from) before the loop.
        level.f_46441_.m_188584_(from);
        // Stops after 400 random ticks at most, so a crystal that never changes leaves the loop
        // with its size still equal to from.
        for (int i = 0; i < 400 && level.m_8055_(pos).m_60734_() instanceof PlantedCrystal && size(pos) == from; i++)
            level.randomTick(pos);
    }

    @Test
    void shardPlantedOnOreGrowsOnNodeVisShrinksWhenStarvedAndDropsShards() {
        BlockPos ore = new BlockPos(0, 50, 0), crystal = ore.m_7494_();
        ItemStack shards = new ItemStack(TCItems.shard(ShardType.AIR), 2);
        assertSame(RestoredContent.PLANTED_CRYSTALS.get(ShardType.AIR).get(), plant(ore, ShardType.AIR, shards));
        // Planting takes one of the two shards.
        assertEquals(1, shards.m_41613_());
        AuraNode node = RestoredDevicesTest.place(crystal.m_7918_(3, 0, 0), TCItems.NODE.get());
        // The node 3 blocks away along x gets a base of 100 AER and a charge of 80.
        node.base().add(AER, 100);
        node.addCharge(AER, 80);
        // Growing from size 0 to 1 lowers the node's AER from 80 to 70.
        randomTicksWhileSize(crystal, 0);
        assertEquals(1, size(crystal));
        assertEquals(70, node.aspects().amount(AER));
        // After taking 65 (70 - 65 = 5 left), the crystal shrinks back to 0 and the node then
        // reads 15.
        node.take(AER, 65);
        randomTicksWhileSize(crystal, 1);
        assertEquals(0, size(crystal));
        assertEquals(15, node.aspects().amount(AER));
        // The crystal is forced to size 2 before its ore is broken with false passed to m_46961_.
        // The crystal goes to air and 3 shards drop within one block of it.
        level.m_46597_(crystal, level.m_8055_(crystal).m_61124_(PlantedCrystal.SIZE, 2));
        level.m_46961_(ore, false);
        assertTrue(level.m_8055_(crystal).m_60795_());
        int dropped = level.m_6443_(ItemEntity.class, new AABB(crystal).m_82400_(1), e -> true).stream()
            .mapToInt(e -> e.m_32055_().m_41613_()).sum();
        assertEquals(3, dropped);
    }

    @Test
    void plantingNeedsMatchingOreAndRestoration() {
        ItemStack shards = new ItemStack(TCItems.shard(ShardType.AIR), 2);
        // Air shards on a fire ore do not plant. With restoration off, a matching air ore does not
        // plant either, and neither attempt takes a shard (2 remain).
        assertFalse(plant(new BlockPos(20, 50, 0), ShardType.FIRE, shards) instanceof PlantedCrystal);
        RestoredIntegrationTest.restoration("off");
        assertFalse(plant(new BlockPos(24, 50, 0), ShardType.AIR, shards) instanceof PlantedCrystal);
        assertEquals(2, shards.m_41613_());
    }

    @Test
    void starvedSeedlingVanishesOnlyBesideAnotherCrystal() {
        // Two seedlings sit side by side, each on air ore, with no node near to feed them.
        BlockPos first = new BlockPos(60, 51, 0), second = first.m_121945_(Direction.EAST);
        for (BlockPos pos : new BlockPos[] {first, second}) {
            level.m_46597_(pos.m_7495_(), TCItems.ORES.get(ShardType.AIR).get().m_49966_());
            level.m_46597_(pos, RestoredContent.PLANTED_CRYSTALS.get(ShardType.AIR).get().m_49966_());
        }
        // The first starves and vanishes because the second stands beside it. With the first gone,
        // the second has no crystal beside it, so it stays a PlantedCrystal.
        randomTicksWhileSize(first, 0);
        assertTrue(level.m_8055_(first).m_60795_());
        randomTicksWhileSize(second, 0);
        assertTrue(level.m_8055_(second).m_60734_() instanceof PlantedCrystal);
    }
}
