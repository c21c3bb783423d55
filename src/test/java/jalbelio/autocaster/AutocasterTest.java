/*
 * Exercises the autocaster turret in the shared level. It covers setup through the placed item and
 * its menu, casting the shard focus and inscribed foci at hostiles, ownership of what the turret
 * fires, and charging from a second wand. wand builds a focused wand charged in every shard
 * aspect, turret spawns a turret directly at a given z, and near finds what it fired. The later
 * tests use z of 50, 100 and 150, so turrets, husks and projectiles from other tests stay out of
 * range.
 */
package jalbelio.autocaster;

import static org.junit.jupiter.api.Assertions.*;

import jalbelio.TestHost;
import jalbelio.devices.AutomatedCrossbowTest;
import jalbelio.foci.*;
import jalbelio.inscription.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.*;
import tc4revival.aspect.TCAspects;
import tc4revival.content.*;

class AutocasterTest {
    @BeforeAll
    static void start() { TestHost.start(); }

    static ItemStack wand(ItemStack focus, int vis) {
        ItemStack wand = new ItemStack(TCItems.WAND.get());
        WandFocusItem.attach(wand, focus);
        // Charges each shard type's aspect by vis, so any focus finds what it needs. A vis of 0
        // leaves the wand empty for the charging test.
        for (ShardType shard : ShardType.values()) TCItems.WAND.get().recharge(wand, TCAspects.catalog().require(shard.aspect), vis);
        return wand;
    }

    static <T extends Entity> T near(Class<T> type, double z) {
        // Searches a 4-block box around x 0 and the given z. get(0) throws if nothing is there,
        // which fails the test.
        return TestHost.level.m_6443_(type, new AABB(-2, 0, z - 2, 2, 3, z + 2), e -> true).get(0);
    }

    static AutocasterEntity turret(double z, ItemStack wand) {
        AutocasterEntity turret = Autocasters.ENTITY.get().m_20615_(TestHost.level);
        turret.m_6034_(.5, 1, z);
        // Slot 0 holds the wand the turret casts with; the charging test puts a second wand in
        // slot 1.
        turret.m_6836_(0, wand);
        TestHost.level.m_7967_(turret);
        return turret;
    }

    @Test
    void playerSetsItUpAndItCastsTheShardFocusAtAHostile() {
        ItemStack wand = wand(new ItemStack(FutureFoci.SHARD.get()), 2500);
        var p = TestHost.player;
        var turret = AutomatedCrossbowTest.place(Autocasters.ITEM.get(), AutocasterEntity.class);
        // Button indices follow the order in which the open screen adds its widgets. Pressing 1
        // and then 4 must leave target flags at 3 and the turret disabled; 4 is pressed again
        // before the wand goes in.
        var buttons = Minecraft.m_91087_().f_91080_.m_6702_();
        ((Button) buttons.get(1)).m_5691_();
        ((Button) buttons.get(4)).m_5691_();
        assertEquals(3, turret.targetFlags());
        assertFalse(turret.enabled());
        ((Button) buttons.get(4)).m_5691_();
        // This call must return false before the wand is in the player's inventory.
        assertFalse(((AutocasterMenu) p.f_36096_).m_6366_(p, 5));
        p.m_150109_().m_6836_(9, wand);
        ((AutocasterMenu) p.f_36096_).m_7648_(p, 2);
        var hostile = AutomatedCrossbowTest.husk(6.5, null);
        TestHost.tick(3);
        // The shard's owner must be the turret, not the player who set it up.
        assertSame(turret, near(HomingShardEntity.class, 2).m_19749_());
        TestHost.tick(20);
        assertTrue(hostile.m_21223_() < 20);
    }

    @Test
    void itsInscribedSpellsAreOwnedByIt() {
        ItemStack focus = new ItemStack(FocalArts.LESSER.get());
        // The focus is inscribed with a projectile part at 0 and a fire part at 1; the carrier it
        // casts must be owned by the turret.
        focus.m_41784_().m_128365_(InscribedFocus.DESIGN, FocusDesign.EMPTY.append(0, FocusPart.PROJECTILE).append(1, FocusPart.FIRE).save());
        AutocasterEntity turret = turret(50, wand(focus, 2500));
        var hostile = AutomatedCrossbowTest.husk(56.5, null);
        TestHost.tick(3);
        assertSame(turret, near(SpellCarrier.class, 50.5).m_19749_());
        TestHost.tick(40);
        assertTrue(hostile.m_20094_() > 0);
    }

    @Test
    void itsFlagsReachWhatItsSpellBatStrikes() {
        ItemStack focus = new ItemStack(FocalArts.LESSER.get());
        focus.m_41784_().m_128365_(InscribedFocus.DESIGN, FocusDesign.EMPTY.append(0, FocusPart.SPELLBAT).append(1, FocusPart.FIRE).save());
        turret(150, wand(focus, 2500));
        // The player stands between the turret and the husk. The player's health staying at 20
        // while the husk's drops shows that the turret's flags govern what the bat strikes.
        TestHost.player.m_6034_(.5, 1, 154);
        var hostile = AutomatedCrossbowTest.husk(156.5, null);
        TestHost.tick(60);
        assertEquals(20, TestHost.player.m_21223_());
        assertTrue(hostile.m_21223_() < 20);
    }

    @Test
    void aBatteryChargesItButItCastsOnlyWhenEnabledAtFlaggedTargets() {
        // The slot 0 wand has the shard focus but no vis; the slot 1 wand has no focus and 2500 of
        // each aspect.
        AutocasterEntity turret = turret(100, wand(new ItemStack(FutureFoci.SHARD.get()), 0));
        turret.m_6836_(1, wand(ItemStack.f_41583_, 2500));
        turret.setEnabled(false);
        AutomatedCrossbowTest.husk(106.5, null);
        TestHost.tick(5);
        var aer = TCAspects.catalog().require("aer");
        // Over 5 ticks, 50 moved from slot 1 to slot 0 (2500 to 2450), so 10 per tick, even while
        // the turret is disabled.
        assertEquals(50, CastingWandItem.vis(turret.m_8020_(0), aer));
        assertEquals(2450, CastingWandItem.vis(turret.m_8020_(1), aer));
        turret.setEnabled(true);
        // Under flag 2 the five ticks only charge, 50 + 5 × 10 = 100, so the husk isn't a flagged
        // target. One tick under flag 1 then ends at 105, not 110.
        turret.setTargetFlags(2);
        TestHost.tick(5);
        turret.setTargetFlags(1);
        assertEquals(100, CastingWandItem.vis(turret.m_8020_(0), aer));
        TestHost.tick(1);
        assertEquals(105, CastingWandItem.vis(turret.m_8020_(0), aer));
    }
}
