/*
 * A projectile with two phases driven by its tick. While latch is null, both sides move it by its
 * velocity and ray-cast that step against blocks; a hit fixes latch at the hit point and stops the
 * hook. From then on the server sets the owner's velocity toward latch each tick. HOOKS, keyed by
 * owner UUID, lets replacePrevious discard a player's older hook. latch is not saved, so a loaded
 * hook is back in its flying phase.
 */
package jalbelio.foci;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Hook thrown by the grapple focus. It flies straight, latches where it hits a block and pulls its
 * owner toward that point. sticky is synced, since the client tints the sticky hook.
 */
public class GrappleEntity extends Projectile {
    /** Each player's latest hook on the server. */
    private static final Map<UUID, GrappleEntity> HOOKS = new HashMap<>();
    /**
     * Registered to this class, so it is synced to clients and starts as false in the data
     * definition below.
     */
    private static final EntityDataAccessor<Boolean> STICKY =
            SynchedEntityData.m_135353_(GrappleEntity.class, EntityDataSerializers.f_135035_);
    /** Rope wobble drawn by the client: slack in flight, dying away once latched. */
    public double amplitude = 0.3;
    /**
     * potency raises the pull speed; age counts only unlatched server ticks.
     */
    private int potency, age;
    /**
     * Null while flying, the latched point after a block hit.
     */
    private Vec3 latch;

    public GrappleEntity(EntityType<? extends GrappleEntity> type, Level level) { super(type, level); }
    public GrappleEntity(Level world, Player player, InteractionHand hand, int potency, boolean sticky) {
        this(FutureFoci.GRAPPLE_ENTITY.get(), world);
        m_5602_(player);
        this.potency = potency;
        f_19804_.m_135381_(STICKY, sticky);
        // Starts at the player's eye position.
        m_146884_(player.m_146892_());
        // Flies two blocks per tick.
        m_20256_(player.m_20154_().m_82490_(2));
    }

    /**
     * Runs from the entity constructor, before the player constructor above overwrites sticky.
     */
    @Override protected void m_8097_() { f_19804_.m_135372_(STICKY, false); }

    public boolean sticky() { return f_19804_.m_135370_(STICKY); }

    /** Discards the owner's earlier hook, so each player has one at a time. */
    public void replacePrevious() {
        // Reads the owner's UUID, so the owner must already be set, as the player constructor
        // does.
        GrappleEntity old = HOOKS.put(m_19749_().m_20148_(), this);
        // The identity check stops a second call on the same hook from discarding itself.
        if (old != null && old != this) old.m_146870_();
    }

    @Override public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        // The owner's distance is compared as a square, so 64 * 64 means 64 blocks. Because of the
        // &&, ++age only runs while latch is null.
        Entity owner = m_19749_();
        // The server releases the hook when the owner is gone, dead, elsewhere, sneaking or more
        // than 64 blocks away, and when it has flown 40 ticks without latching.
        if (!level.f_46443_ && (owner == null || !owner.m_6084_() || owner.m_9236_() != level || owner.m_6144_()
                || owner.m_20280_(this) > 64 * 64 || latch == null && ++age > 40)) { m_146870_(); return; }
        if (latch == null) {
            // Full slack while flying. The early return on a miss skips the decay below, so slack
            // only shrinks once latched: 0.24, 0.192, 0.154 and so on.
            amplitude = 0.3;
            Vec3 pos = m_20182_(), next = pos.m_82549_(m_20184_());
            BlockHitResult hit = level.m_45547_(new ClipContext(pos, next, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, this));
            if (hit.m_6662_() == HitResult.Type.MISS) { m_146884_(next); return; }
            // The hook snaps to the exact hit point and stops, and the pull below already runs on
            // this same tick.
            latch = hit.m_82450_();
            m_146884_(latch);
            m_20256_(Vec3.f_82478_);
        }
        amplitude *= 0.8;
        // The client only animates the rope; the owner's motion is set by the server alone.
        if (level.f_46443_) return;
        // Pulls the owner's middle toward the latch at 0.6 blocks per tick plus 0.1 per potency
        // point. Within 1.5 blocks a plain hook lets go; a sticky one holds the owner there.
        Vec3 rope = latch.m_82546_(owner.m_20182_().m_82520_(0, owner.m_20206_() / 2, 0));
        // For potency 2 the speed is 0.8.
        double speed = 0.6 + 0.1 * potency;
        // Below 1.5 blocks, a plain hook is discarded and the pull stops, while a sticky hook
        // zeroes the owner's motion every tick. Otherwise the owner moves along the rope at speed,
        // capped at the rope length. With potency 10, speed 1.6 at 1.55 blocks away gives 1.55.
        if (rope.m_82553_() < 1.5) {
            if (!sticky()) { m_146870_(); return; }
            owner.m_20256_(Vec3.f_82478_);
        } else owner.m_20256_(rope.m_82541_().m_82490_(Math.min(speed, rope.m_82553_())));
        // Being pulled resets the fall, and the new motion is marked for the client.
        owner.f_19789_ = 0;
        owner.f_19864_ = true;
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Age is saved, so a loaded hook keeps its count toward the 40-tick limit.
        tag.m_128379_("Sticky", sticky()); tag.m_128405_("Potency", potency); tag.m_128405_("Age", age);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Sticky is set back through the synced data, so clients get the loaded value.
        f_19804_.m_135381_(STICKY, tag.m_128471_("Sticky"));
        potency = tag.m_128451_("Potency"); age = tag.m_128451_("Age");
    }
}
