/*
 * A homing projectile whose tick does all the work. The server keeps or replaces the target.
 * Either side steers if it knows a target, then ray-casts one step against blocks and entities and
 * either advances or ends on a hit. target is only ever set on the server, so the client follows
 * the motion it receives. The client also keeps a short trail of positions. Strength travels as
 * synced data for the client's size and burst.
 */
package jalbelio.foci;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import thaumcraft.api.wands.WandActors;

import jalbelio.foci.client.FocusVisuals;

/**
 * Shard fired by the shard focus. It steers toward its target and hurts the first living entity
 * other than its caster that it touches. strength is synced, since the client draws the shard by it.
 */
public class HomingShardEntity extends Projectile {
    /**
     * Synced so the client's renderer and burst effect can read it.
     */
    private static final EntityDataAccessor<Integer> STRENGTH =
            SynchedEntityData.m_135353_(HomingShardEntity.class, EntityDataSerializers.f_135028_);
    /** Past positions, newest first, kept on the client for the renderer's ribbon. */
    public final Deque<Vec3> trail = new ArrayDeque<>();
    /**
     * Set by the caster, or re-picked on the server when lost. It is not saved, so after loading
     * only a persistent shard homes again.
     */
    private LivingEntity target;
    /**
     * Saved, so a loaded shard keeps its count toward the 200-tick limit.
     */
    private int age;
    private boolean persistent;
    /** Blocks per tick. */
    private static final double SPEED = 0.75;

    public HomingShardEntity(EntityType<? extends HomingShardEntity> type, Level level) { super(type, level); }
    public HomingShardEntity(Level world, Player caster, LivingEntity target, int potency, boolean persistent) {
        this(FutureFoci.SHARD_ENTITY.get(), world);
        // A server player's shard is owned by whatever WandActors.resolve returns for them, and
        // any other caster owns it directly.
        m_5602_(caster instanceof ServerPlayer player ? WandActors.resolve(player) : caster);
        this.target = target;
        f_19804_.m_135381_(STRENGTH, potency);
        this.persistent = persistent;
        m_146884_(caster.m_146892_());
        // Starts heading along the caster's look at 0.75 blocks per tick.
        m_20256_(caster.m_20154_().m_82490_(SPEED));
    }

    /** The wand potency the shard was fired with; it sets the damage and the drawn size. */
    public int strength() { return f_19804_.m_135370_(STRENGTH); }

    @Override protected void m_8097_() { f_19804_.m_135372_(STRENGTH, 0); }

    @Override public void m_8119_() {
        super.m_8119_();
        Level level = m_9236_();
        Entity owner = m_19749_();
        // Expires after 200 ticks (10 s).
        if (++age > 200) { m_146870_(); return; }
        // Only the server knows the target. A lost target ends the homing, unless the shard is
        // persistent, when it seeks the nearest living entity within 16 blocks instead.
        if (!level.f_46443_ && (target == null || !target.m_6084_() || target.m_9236_() != level)) {
            // The box is grown by 16, and the squared distance of at most 256 trims it to a
            // 16-block sphere. The owner and spectators are skipped. If none is found, or the
            // shard is not persistent, target becomes null and the shard keeps its heading.
            target = !persistent ? null : level.m_6443_(LivingEntity.class, m_20191_().m_82400_(16),
                            e -> e != owner && e.m_6084_() && !e.m_5833_() && m_20280_(e) <= 256)
                    .stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
        }
        // pos and motion are read once, and the block test and the move below use the steered
        // motion.
        Vec3 motion = m_20184_(), pos = m_20182_();
        if (target != null) {
            // Blends 0.3 of the direction to the target's centre into the heading at full speed.
            Vec3 desired = target.m_20191_().m_82399_().m_82546_(pos).m_82541_();
            // Normalising before and after the blend keeps the speed at SPEED. Heading (1, 0, 0)
            // with the target straight up gives (1, 0.3, 0) before the second normalise. That is a
            // turn of about 17 degrees this tick.
            motion = motion.m_82541_().m_82549_(desired.m_82490_(0.3)).m_82541_().m_82490_(SPEED);
            m_20256_(motion);
        }
        // On a miss the hit location is the end of the step, so the entity search below covers the
        // full step.
        HitResult hit = level.m_45547_(new ClipContext(pos, pos.m_82549_(motion), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        // Entities count only up to the block hit, so walls shield them.
        EntityHitResult entity = ProjectileUtil.m_150175_(level, this, pos, hit.m_82450_(),
                new AABB(pos, hit.m_82450_()).m_82400_(1), e -> e instanceof LivingEntity && e != owner
                        && e.m_6084_() && !e.m_5833_(), 0.3f);
        // An entity hit replaces the block hit; the search box is the segment grown by 1, and
        // entities are tested with a 0.3 margin.
        if (entity != null) hit = entity;
        // Client only: the position before this tick's move goes to the front, and the oldest
        // entry is dropped past 8.
        if (level.f_46443_) {
            trail.addFirst(pos);
            if (trail.size() > 8) trail.removeLast();
        }
        if (hit.m_6662_() == HitResult.Type.MISS) m_146884_(pos.m_82549_(motion));
        else {
            // A hit ends the flight on both sides: the server hurts the entity by 3 plus the
            // strength and plays the zap, the client flashes.
            m_146884_(hit.m_82450_());
            // Going through DistExecutor keeps the client-only visuals class from being touched on
            // a dedicated server.
            if (level.f_46443_) DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> FocusVisuals.burst(this));
            else {
                // A block hit does no damage but still plays the sound. The damage source names
                // this shard and owner as attacker; strength 2 deals 5.
                if (hit instanceof EntityHitResult e) e.m_82443_().m_6469_(m_269291_().m_269104_(this, owner), 3 + strength());
                // Pitch is random between 1.0 and 1.2.
                level.m_5594_(null, m_20183_(), FutureFoci.ZAP.get(), SoundSource.PLAYERS,
                        0.4f, 1.0f + level.f_46441_.m_188501_() * 0.2f);
            }
            m_146870_();
        }
    }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Strength", strength()); tag.m_128379_("Persistent", persistent); tag.m_128405_("Age", age);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Strength is set back through the synced data, so clients get the loaded value.
        f_19804_.m_135381_(STRENGTH, tag.m_128451_("Strength"));
        persistent = tag.m_128471_("Persistent"); age = tag.m_128451_("Age");
    }
}
