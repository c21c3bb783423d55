// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: position, motion, box, identity and tick of a world object.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private final int id = IDS.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    public int f_19797_;
    public float f_19789_;
    public boolean f_19864_;
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private boolean removed, shiftKeyDown, noGravity, onGround;
    private int remainingFireTicks;
    private CompoundTag persistentData;

    protected final SynchedEntityData f_19804_ = new SynchedEntityData(this);

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    public Level m_9236_() { return level; }
    public int m_19879_() { return id; }
    public UUID m_20148_() { return uuid; }

    /**
     * Only counts ticks here; Minecraft's tick also burns down fire ticks and checks water and
     * lava, so fire set on an entity never runs out in this stub.
     */
    public void m_8119_() { f_19797_++; }
    protected void m_8097_() {}
    public Packet<ClientGamePacketListener> m_5654_() { return null; }
    protected void m_7380_(CompoundTag tag) {}
    protected void m_7378_(CompoundTag tag) {}

    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }
    public boolean m_6084_() { return !removed; }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_5825_() { return false; }
    /** Host: the name of the scoreboard team this entity is on, or null; teammates are allies. */
    public String team;
    public boolean m_7307_(Entity other) { return team != null && team.equals(other.team); }
    public InteractionResult m_6096_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public RandomSource m_217043_() { return f_19796_; }

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    /**
     * Ignores partialTicks and returns the current position, unlike Minecraft, which interpolates
     * from the previous tick's position.
     */
    public Vec3 m_20318_(float partialTicks) { return position; }
    public void m_146884_(Vec3 pos) { position = pos; }
    public void m_6034_(double x, double y, double z) { position = new Vec3(x, y, z); }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    /**
     * Adds the motion with no block collision, unlike Minecraft's move, which clips it against
     * blocks and updates the ground flag.
     */
    public void m_6478_(MoverType mover, Vec3 motion) { m_146884_(position.m_82549_(motion)); }

    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }

    public Vec3 m_20154_() {
        double pitch = xRot * Math.PI / 180, yaw = -yRot * Math.PI / 180;
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public float m_20192_() { return type.height * .85F; }
    public Vec3 m_146892_() { return position.m_82520_(0, m_20192_(), 0); }
    public float m_20206_() { return type.height; }

    public AABB m_20191_() {
        double w = type.width / 2;
        return new AABB(position.f_82479_ - w, position.f_82480_, position.f_82481_ - w, position.f_82479_ + w, position.f_82480_ + type.height, position.f_82481_ + w);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = position.f_82479_ - x, dy = position.f_82480_ - y, dz = position.f_82481_ - z;
        return dx * dx + dy * dy + dz * dz;
    }
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public double m_20280_(Entity other) { return m_20238_(other.position); }

    public HitResult m_19907_(double range, float partialTicks, boolean includeFluids) {
        Vec3 eye = m_146892_();
        return level.m_45547_(new ClipContext(eye, eye.m_82549_(m_20154_().m_82490_(range)), ClipContext.Block.OUTLINE,
                includeFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    public boolean m_20096_() { return onGround; }
    public void m_6853_(boolean onGround) { this.onGround = onGround; }
    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean sneaking) { shiftKeyDown = sneaking; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public int m_20094_() { return remainingFireTicks; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
}
