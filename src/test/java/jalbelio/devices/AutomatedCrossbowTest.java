/*
 * Checks the automated crossbow turret in the shared test host. place() puts the device item on a
 * block at the origin and interacts with the new entity, and open() reads back the CrossbowMenu
 * that this leaves on the player. husk() adds Husk mobs whose owner id the test chooses. The tests
 * check three things: ammo quick-moved into the turret is spent on hostiles, quick-move follows
 * the slot rules, and arrows stamped with an owner id under CrossbowSafety.OWNER spare the owner,
 * the owner's pets and teammates.
 */
package jalbelio.devices;

import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;

import jalbelio.TestHost;
import net.minecraft.core.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

public class AutomatedCrossbowTest {
    /**
     * Hostile test mob that is both an Enemy and an OwnableEntity. m_21805_ simply returns the
     * owner field, so husk() decides ownership directly, and null means the mob belongs to nobody.
     */
    public static class Husk extends Mob implements Enemy, OwnableEntity {
        UUID owner;
        Husk(EntityType<Husk> type, Level level) { super(type, level); }
        public UUID m_21805_() { return owner; }
    }
    /**
     * One shared type under the id "t:husk" in MobCategory.MONSTER, used by every husk() call.
     */
    static final EntityType<Husk> HUSK = EntityType.Builder.m_20704_(Husk::new, MobCategory.MONSTER).m_20712_("t:husk");

    /**
     * Builds a Husk of HUSK in the test level, passes .5, 1 and z to m_6034_, records the owner,
     * and hands the mob to the level before returning it. The tests set mobs apart only by z, for
     * example -3 for the pet and 8.5 for the hostile.
     */
    public static Husk husk(double z, UUID owner) {
        Husk husk = HUSK.m_20615_(TestHost.level);
        husk.m_6034_(.5, 1, z);
        husk.owner = owner;
        TestHost.level.m_7967_(husk);
        return husk;
    }

    /** Placed by the player on a block at the origin, then interacted with. */
    public static <T extends Entity> T place(Item item, Class<T> type) {
        var p = TestHost.player;
        // The origin block is set first so that the item use below has a block to hit on its UP
        // face.
        TestHost.level.m_46597_(BlockPos.f_121853_, Blocks.f_50075_.m_49966_());
        p.f_8941_.m_7179_(p, TestHost.level, new ItemStack(item), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.f_82478_, Direction.UP, BlockPos.f_121853_, false));
        // Gathers every entity of the requested type in the box from (-1,0,-1) to (2,2,2) and uses
        // the last one in the list. If placement produced none, get(-1) throws
        // IndexOutOfBoundsException.
        var all = TestHost.level.m_6443_(type, new AABB(-1, 0, -1, 2, 2, 2), e -> true);
        p.m_36346_(all.get(all.size() - 1), InteractionHand.MAIN_HAND);
        return all.get(all.size() - 1);
    }

    @BeforeAll
    static void start() { TestHost.start(); }

    static CrossbowMenu open() {
        place(Devices.CROSSBOW_ITEM.get(), AutomatedCrossbow.class);
        // The cast throws ClassCastException if interacting in place() did not leave a
        // CrossbowMenu open on the player.
        return (CrossbowMenu) TestHost.player.f_36096_;
    }

    @Test
    void turretLoadsFromItsMenuAndShootsHostilesPastItsOwner() {
        CrossbowMenu menu = open();
        var p = TestHost.player;
        // The menu's remote must be a CrossbowMenu over the very same turret object, which
        // assertSame checks by identity.
        assertSame(menu.turret, ((CrossbowMenu) menu.remote).turret);
        // Five f_42412_ go to inventory slot 9. Quick-moving menu slot 1, the same slot the
        // quick-move test uses for inventory slot 9, sends them to the turret.
        p.m_150109_().m_6836_(9, new ItemStack(Items.f_42412_, 5));
        menu.m_7648_(p, 1);
        Husk pet = husk(-3, p.m_20148_()), hostile = husk(8.5, null);
        p.m_6034_(.5, 1, 4.5);
        // After ten ticks with the player at z 4.5, between the turret and the hostile at z 8.5,
        // one of the five items is spent (4 left), yet the player and the hostile both keep 20
        // health.
        TestHost.tick(10);
        assertEquals(4, menu.turret.m_8020_(0).m_41613_());
        assertEquals(20, p.m_21223_());
        assertEquals(20, hostile.m_21223_());
        // Once the player is moved to 3, 1, 0, thirty more ticks hurt the hostile, while the owned
        // pet at z -3 stays at 20.
        p.m_6034_(3, 1, 0);
        TestHost.tick(30);
        assertTrue(hostile.m_21223_() < 20);
        assertEquals(20, pet.m_21223_());
    }

    @Test
    void quickMoveFollowsTheSlotRules() {
        CrossbowMenu menu = open();
        var p = TestHost.player;
        var inv = p.m_150109_();
        ItemStack bucket = new ItemStack(Items.f_42446_);
        // Menu slot 0 is the turret slot, and it refuses this item, so quick-move can never put it
        // there.
        assertFalse(menu.m_38853_(0).m_5857_(bucket));
        inv.m_6836_(9, bucket);
        // A non-empty return means the stack moved. With the turret refusing it, the bucket ends
        // in inventory slot 0, and quick-moving menu slot 28 brings it back to inventory slot 9.
        assertFalse(menu.m_7648_(p, 1).m_41619_());
        assertSame(Items.f_42446_, inv.m_8020_(0).m_41720_());
        menu.m_7648_(p, 28);
        assertSame(Items.f_42446_, inv.m_8020_(9).m_41720_());
        // A full 64-stack quick-moved out of turret slot 0 lands whole in inventory slot 8.
        menu.turret.m_6836_(0, new ItemStack(Items.f_42412_, 64));
        menu.m_7648_(p, 0);
        assertEquals(64, inv.m_8020_(8).m_41613_());
        menu.turret.m_6836_(0, new ItemStack(Items.f_42412_, 64));
        assertTrue(menu.m_7648_(p, 36).m_41619_());
    }

    @Test
    void stampedProjectilesSpareOnlyTheOwnerPetsAndAllies() {
        UUID owner = TestHost.player.m_20148_();
        Arrow stamped = new Arrow(TestHost.level, 0, 0, 0), plain = new Arrow(TestHost.level, 0, 0, 0);
        // Only the stamped arrow carries the owner id in its persistent data. The plain arrow
        // gives a control for the same hit.
        stamped.getPersistentData().m_128362_(CrossbowSafety.OWNER, owner);
        var hit = new DamageSource("arrow", stamped, null);
        // m_6469_ returning false means the hit was refused. The owner and the owned husk are
        // spared and the unowned husk is hurt. The owned husk is also hurt by the unstamped arrow,
        // so the stamp alone grants the exemption.
        assertFalse(TestHost.player.m_6469_(hit, 4));
        assertFalse(husk(40, owner).m_6469_(hit, 4));
        assertTrue(husk(40, null).m_6469_(hit, 4));
        assertTrue(husk(40, owner).m_6469_(new DamageSource("arrow", plain, null), 4));
        Husk ally = husk(40, null);
        // Sharing the team string "crew" makes an unowned husk an ally, and the stamped hit is
        // refused.
        ally.team = TestHost.player.team = "crew";
        assertFalse(ally.m_6469_(hit, 4));
        // Clears the player's team so later tests do not see the shared team.
        TestHost.player.team = null;
    }
}
