/*
 * Casts inscribed greater foci from a charged wand and checks their effects in a host started once
 * for the whole class. Each test stands the player at its own x column (0, 30, 60, 90 and up), so
 * the blocks and mobs of different casts do not meet. hold() writes a design straight into the
 * focus tag, attaches the focus and puts the wand in the main hand. cast() then uses it through
 * the player's interaction handler, and Dummy mobs serve as targets.
 */
package jalbelio.inscription;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalbelio.FutureFeatures;
import jalbelio.TestHost;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.TCItems;
import tc4revival.content.TradeFocusItem;
import tc4revival.content.WandFocusItem;

class InscribedFocusCastTest {
    /**
     * A bare concrete Mob so that DUMMY can be built in place.
     */
    static class Dummy extends Mob {
        Dummy(EntityType<? extends Mob> type, Level level) { super(type, level); }
    }
    static final EntityType<Dummy> DUMMY = EntityType.Builder.<Dummy>m_20704_(Dummy::new, MobCategory.MONSTER).m_20712_("dummy");

    /** Puts the player at x looking along +z, holding a charged wand with the focus inscribed with parts, each under the one before. */
    static ItemStack hold(int x, FocusPart... parts) {
        FocusDesign design = FocusDesign.EMPTY;
        // Each part goes under the newest node; for example TOUCH, FIRE gives root 0, TOUCH 1
        // under 0, and FIRE 2 under 1.
        for (FocusPart part : parts) design = design.append(design.nodes().size() - 1, part);
        return hold(x, design);
    }

    @BeforeAll
    static void start() { TestHost.start(); }

    /**
     * The design is written straight into the focus tag, bypassing the table. Every primal on the
     * wand starts at 2500.
     */
    static ItemStack hold(int x, FocusDesign design) {
        var p = TestHost.player;
        p.m_6034_(x + .5, 64, .5);
        ItemStack focus = new ItemStack(FocalArts.GREATER.get()), wand = FocalInscriberTest.wand(TCItems.WAND.get(), 2500);
        focus.m_41784_().m_128365_(InscribedFocus.DESIGN, design.save());
        WandFocusItem.attach(wand, focus);
        p.m_21008_(InteractionHand.MAIN_HAND, wand);
        return wand;
    }

    /**
     * Goes through the player's interaction handler with the main-hand item, the path a
     * right-click in the air takes.
     */
    static InteractionResult cast() {
        var p = TestHost.player;
        return p.f_8941_.m_6261_(p, TestHost.level, p.m_21205_(), InteractionHand.MAIN_HAND);
    }

    static Dummy mob(double x, double z) { return mob(x, 64, z); }

    static Dummy mob(double x, double y, double z) {
        Dummy mob = DUMMY.m_20615_(TestHost.level);
        mob.m_6034_(x, y, z);
        TestHost.level.m_7967_(mob);
        return mob;
    }

    static int ignis(ItemStack wand) {
        return CastingWandItem.vis(wand, TCAspects.catalog().require("ignis"));
    }

    /** J16: a touch of fire sets the mob in reach alight and charges vis; with restoration off the use passes on. */
    @Test
    void touchOfFireAndRestorationOff() {
        ItemStack wand = hold(0, FocusPart.TOUCH, FocusPart.FIRE);
        Dummy mob = mob(.5, 3);
        // The mob stands within reach at z 3.
        assertEquals(InteractionResult.CONSUME, cast());
        assertTrue(mob.m_20094_() > 0 && mob.m_21223_() < mob.m_21233_());
        int left = ignis(wand);
        assertTrue(left < 2500);
        FutureFeatures.Group.RESTORATION.option().set("off");
        try {
            // With the feature off, the wand path fails, the focus's own cast passes the use on,
            // and no ignis is spent.
            assertEquals(InteractionResult.FAIL, cast()); // the feature gate's wand rule
            assertEquals(InteractionResult.PASS, FocalArts.GREATER.get().cast(wand, TestHost.level, TestHost.player, InteractionHand.MAIN_HAND, null).m_19089_());
            assertEquals(left, ignis(wand));
        } finally {
            // Restores the option even when an assertion fails, because the host is shared by all
            // tests in the class.
            FutureFeatures.Group.RESTORATION.option().set("default");
        }
        // With the vis tag gone, the cast fails and the last overlay message is vis_missing.
        wand.m_41749_("vis");
        assertEquals(InteractionResult.FAIL, cast());
        assertEquals("jalbelio.focus.vis_missing", TestHost.player.overlayMessages.get(TestHost.player.overlayMessages.size() - 1).getString());
    }

    /** J16: a bolt of break queues a fracture that breaks the block; sneaking with exchange samples, a plan of exchange swaps it in. */
    @Test
    void boltBreaksAndPlanExchanges() {
        var level = TestHost.level;
        hold(30, FocusPart.BOLT, FocusPart.BREAK);
        BlockPos far = new BlockPos(30, 65, 8);
        level.m_46597_(far, Blocks.f_50352_.m_49966_());
        cast();
        // The break is queued, so the block is still there right after the cast and gone within 15
        // ticks.
        assertFalse(level.m_8055_(far).m_60795_());
        TestHost.tick(15);
        assertTrue(level.m_8055_(far).m_60795_());

        // Gives the sampled block an item form, which the sneak-use sample is expected to yield.
        Item terracotta = new BlockItem(Blocks.f_50352_, new Item.Properties());
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "terracotta"), terracotta);
        ItemStack wand = hold(30, FocusPart.PLAN, FocusPart.EXCHANGE);
        var p = TestHost.player;
        BlockPos sample = new BlockPos(31, 63, 0), target = new BlockPos(30, 65, 4);
        level.m_46597_(sample, Blocks.f_50352_.m_49966_());
        level.m_46597_(target, Blocks.f_50075_.m_49966_());
        // Sneaking is on only for the use-on call, which makes it a sample instead of a cast;
        // sampling spends no ignis.
        p.m_20260_(true);
        p.f_8941_.m_7179_(p, level, wand, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(sample), Direction.UP, sample, false));
        p.m_20260_(false);
        assertEquals(terracotta, TradeFocusItem.picked(wand).m_41720_());
        assertEquals(2500, ignis(wand));
        p.m_150109_().m_6836_(5, new ItemStack(terracotta, 2));
        // One of the two items in slot 5 is used to put the sampled block in place of the target.
        cast();
        assertTrue(level.m_8055_(target).m_60713_(Blocks.f_50352_));
        assertEquals(1, p.m_150109_().m_8020_(5).m_41613_());
    }

    /** J16: a bolt of rift hollows eight blocks behind the hit face (depth 8 at power 1); after its two seconds they stand again. */
    @Test
    void boltOpensRift() {
        var level = TestHost.level;
        hold(210, FocusPart.BOLT, FocusPart.RIFT);
        // Fills z 8 to 19; the bolt hits the face at z 8, so depth 8 hollows z 8 to 15 and leaves
        // z 16.
        for (int z = 8; z < 20; z++) level.m_46597_(new BlockPos(210, 65, z), Blocks.f_50352_.m_49966_());
        cast();
        assertTrue(level.m_8055_(new BlockPos(210, 65, 15)).m_60795_());
        assertFalse(level.m_8055_(new BlockPos(210, 65, 16)).m_60795_());
        // Forty ticks is the rift's two seconds at 20 ticks a second.
        TestHost.tick(40);
        assertTrue(level.m_8055_(new BlockPos(210, 65, 8)).m_60713_(Blocks.f_50352_));
    }

    /** Issue 9 / J16: projectiles (split by a scatter) fly and land; a spell bat seeks and strikes; a split runs each branch. */
    @Test
    void carriersLandTheirEffects() {
        var level = TestHost.level;
        hold(60, FocusPart.SCATTER, FocusPart.PROJECTILE, FocusPart.FROST);
        Dummy mob = mob(60.5, 2.5);
        cast();
        // The scatter splits the projectile into two carriers.
        assertEquals(2, level.m_6443_(SpellCarrier.class, new AABB(50, 50, -10, 70, 80, 20), e -> true).size());
        TestHost.tick(20);
        assertNotNull(mob.m_21124_(MobEffects.f_19597_));

        hold(90, FocusPart.SPELLBAT, FocusPart.FIRE);
        mob = mob(90.5, 6);
        cast();
        TestHost.tick(20);
        assertEquals(mob.m_21233_() - 4 / 3F, mob.m_21223_(), 1e-4); // a bat carries a third: (3 + 1) / 3

        hold(150, FocusPart.CLOUD, FocusPart.FROST);
        mob = mob(150.5, 65, 1);
        cast();
        TestHost.tick(5);
        assertEquals(mob.m_21233_() - 2, mob.m_21223_()); // a cloud carries half: (3 + 1) / 2

        hold(180, FocusPart.MINE, FocusPart.EARTH);
        // Looking straight down aims the mine at the block placed under the player.
        TestHost.player.m_146926_(90);
        level.m_46597_(new BlockPos(180, 63, 0), Blocks.f_50075_.m_49966_());
        mob = mob(180.5, 64, 1.2);
        cast();
        TestHost.tick(30);
        // The mob is untouched after 30 ticks and loses 2 by 50, so the mine waits before it goes
        // off.
        assertEquals(mob.m_21233_(), mob.m_21223_());
        TestHost.tick(20);
        assertEquals(mob.m_21233_() - 2, mob.m_21223_());
        // Restores a level gaze so later casts in the shared host aim along +z.
        TestHost.player.m_146926_(0);

        // CURSE and HEAL both go under node 2, the SPLIT_TARGET, as two branches.
        FocusDesign split = FocusDesign.EMPTY.append(0, FocusPart.TOUCH).append(1, FocusPart.SPLIT_TARGET)
            .append(2, FocusPart.CURSE).append(2, FocusPart.HEAL);
        hold(120, split);
        mob = mob(120.5, 3);
        cast();
        assertNotNull(mob.m_21124_(MobEffects.f_19615_));
        // curse deals (1 + 1) * 0.75, the heal gives back 1 * 0.75
        assertEquals(mob.m_21233_() - .75F, mob.m_21223_());
    }
}
