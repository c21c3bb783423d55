/*
 * Tests the shard and grapple foci in the shared test host. Each test resets the host and places a
 * block at (0,1,8), which the grapple hooks onto. Shard tests spawn bats as targets and check vis
 * charges, damage and retargeting. Grapple tests check hook replacement, the pull, and release
 * near the latch with and without the sticky upgrade.
 */
package jalbelio.foci;

import static jalbelio.foci.BuilderFocusTest.*;
import static jalbelio.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import tc4revival.content.FocusUpgrade;

class ShardGrappleFocusTest {
    /**
     * A bat type built in place, 0.5 wide and 0.9 tall.
     */
    static final EntityType<Bat> BAT = EntityType.Builder.<Bat>m_20704_(Bat::new, MobCategory.MISC).m_20699_(.5f, .9f).m_20712_("bat");

    @BeforeEach void each() {
        reset();
        set(level, new BlockPos(0, 1, 8), Blocks.f_50075_);
    }

    /**
     * Spawns at height 1.2 so the bat sits in the cast's line.
     */
    static Bat bat(double x, double z) {
        Bat bat = new Bat(BAT, level);
        bat.m_6034_(x, 1.2, z);
        level.m_7967_(bat);
        return bat;
    }

    /**
     * Gathers every entity of the type within a 40-block cube around the origin.
     */
    static <T extends Entity> List<T> all(Class<T> type) { return level.m_6443_(type, new AABB(-20, -20, -20, 20, 20, 20), e -> true); }

    /**
     * A cast at a bat leaves 95 ignis, and after 20 ticks the bat has lost exactly 3 health. With
     * the bat gone, a cast charges nothing and spawns no shard.
     */
    @Test void shardCastAtLivingTargetChargesAndHurtsIt() {
        Bat bat = bat(0, 6);
        ItemStack wand = cast(wand(FutureFoci.SHARD.get(), null, 0));
        assertEquals(95, vis(wand, "ignis"));
        tick(20);
        assertEquals(bat.m_21233_() - 3, bat.m_21223_());
        bat.m_146870_();
        cast(wand);
        assertEquals(95, vis(wand, "ignis"), "no target, no charge");
        assertEquals(List.of(), all(HomingShardEntity.class));
    }

    @Test void shardNeedsItsCostsAndPersistentRetargets() {
        Bat bat = bat(0, 6);
        // Removing the wand's vis tag means the cast spawns nothing. The persistent upgrade
        // charges aqua instead, and once the first bat is gone the shard finds the other bat at
        // (3,4).
        wand(FutureFoci.SHARD.get(), null, 0).m_41749_("vis");
        cast(player.m_21205_());
        assertEquals(List.of(), all(HomingShardEntity.class), "short of vis");
        assertEquals(95, vis(cast(wand(FutureFoci.SHARD.get(), ShardFocusItem.persistent(), 1)), "aqua"));
        bat.m_146870_();
        Bat other = bat(3, 4);
        tick(30);
        assertTrue(other.m_21223_() < other.m_21233_());
    }

    /**
     * The cast leaves 80 aer. A second cast removes the first hook, and after 5 ticks the player
     * moves toward the block at z 8 faster than 0.5.
     */
    @Test void grappleThrowsHookThatReplacesTheOldAndPulls() {
        ItemStack wand = cast(wand(FutureFoci.GRAPPLE.get(), null, 0));
        assertEquals(80, vis(wand, "aer"));
        GrappleEntity first = all(GrappleEntity.class).get(0);
        cast(wand);
        assertTrue(first.m_213877_());
        tick(5);
        assertTrue(player.m_20184_().f_82481_ > 0.5, "pulled");
    }

    @Test void grappleLetsGoNearTheLatchUnlessSticky() {
        for (FocusUpgrade upgrade : new FocusUpgrade[] {null, GrappleFocusItem.sticky()}) {
            // JUnit calls each() only once per test method, so the loop calls it again to give
            // each case a fresh world.
            each();
            cast(wand(FutureFoci.GRAPPLE.get(), upgrade, 1));
            tick(5);
            GrappleEntity hook = all(GrappleEntity.class).get(0);
            // Puts the player half a block in front of the latch block, which starts at z 8.
            player.m_6034_(0, 0.72, 7.5);
            tick(1);
            assertEquals(upgrade == null, hook.m_213877_());
            // The rest checks only sticky behaviour: the player is held motionless, and only
            // sneaking lets go.
            if (upgrade == null) continue;
            assertEquals(Vec3.f_82478_, player.m_20184_());
            player.m_20260_(true);
            tick(1);
            assertTrue(hook.m_213877_(), "sneaking releases");
        }
    }
}
