/*
 * Runs an inscribed focus design on the server by walking its node tree from the root. begin
 * builds the first Payload and Frame from the casting player, resume sends the payload to each
 * child of the current node, and execute acts on one node by its part. Shape parts (split,
 * scatter, touch, bolt, plan) build new frames and recurse through resume, carrier parts hand the
 * payload to a SpellCarrier or SpellBat entity, and every other part applies FocusEffects when the
 * frame holds a non-miss target. planned, trace, friendly and findTarget supply block selection,
 * ray tracing and target choice, while sparkle and beam draw coloured dust.
 */
package jalbelio.inscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import tc4revival.content.ArchitectSelection;
import tc4revival.content.CastingWandItem;
import tc4revival.content.TradeFocusItem;

import thaumcraft.api.wands.WandActors;

import jalbelio.FutureFeatures;

/**
 * Server-side execution of inscribed focus designs. Projectiles, clouds, mines and spell bats are handed to
 * dedicated entities, while the interpreter, planner and wand dispatch live here.
 */
public final class FocusCasting {
    private FocusCasting() {}

    /**
     * Position and heading for one step plus what that step hit; scatter sets the target to null,
     * so effect parts placed directly under a scatter do nothing.
     */
    public record Frame(Vec3 origin, Vec3 direction, HitResult target) {}

    /**
     * Power shrinks as the tree branches, and x, y, z are the plan half-extents, each limited to
     * 0..3 when read back.
     */
    public record Payload(FocusDesign design, int node, float power, int x, int y, int z, ItemStack material) {
        /**
         * Keeps design, area and material and moves to another node with scaled power; resume uses
         * a multiplier of 1, so visiting children alone never changes power.
         */
        Payload at(int next, float multiplier) { return new Payload(design, next, power * multiplier, x, y, z, material); }
        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.m_128365_("tree", design.save()); t.m_128405_("node", node); t.m_128350_("power", power);
            t.m_128385_("area", new int[] {x, y, z});
            if (!material.m_41619_()) t.m_128365_("material", material.m_41739_(new CompoundTag()));
            return t;
        }
        /**
         * Returns null rather than throwing on bad input: the tree must parse and pass
         * complete(50), node must lie in 1..size-1 so it is never the root, the area needs exactly
         * three values in 0..3, and power must be finite and positive. Material is kept only when
         * its item is a BlockItem, otherwise ItemStack.f_41583_ is used.
         */
        static Payload read(CompoundTag t) {
            Optional<FocusDesign> d = FocusDesign.read(t.m_128437_("tree", 10)).filter(s -> s.complete(50));
            int n = t.m_128451_("node"); int[] a = t.m_128465_("area"); float power = t.m_128457_("power");
            if (d.isEmpty() || n < 1 || n >= d.get().nodes().size() || a.length != 3 || !Float.isFinite(power) || power <= 0
                    || Arrays.stream(a).anyMatch(v -> v < 0 || v > 3)) return null;
            ItemStack sample = ItemStack.m_41712_(t.m_128469_("material"));
            return new Payload(d.get(), n, power, a[0], a[1], a[2], sample.m_41720_() instanceof BlockItem ? sample : ItemStack.f_41583_);
        }
    }

    static void begin(ServerPlayer player, ItemStack wand, FocusDesign spell, InscribedFocus item) {
        // Power starts at 1 plus 0.1 per point of wand focus potency, so potency 3 gives 1.3. The
        // first frame targets the caster as an entity hit, which is not a miss, so effects hung
        // straight off the root land on the caster.
        Payload payload = new Payload(spell, 0,
                1.0F + 0.1F * ((CastingWandItem) wand.m_41720_()).focusPotency(wand, player),
                item.area(wand, 'x'), item.area(wand, 'y'), item.area(wand, 'z'), TradeFocusItem.picked(wand));
        resume(player, payload, new Frame(player.m_146892_(), player.m_20154_(), new EntityHitResult(player)));
    }

    /**
     * The guard runs on every step, so a cast already under way stops as soon as the feature group
     * is off or the owner checks fail.
     */
    static void resume(ServerPlayer owner, Payload payload, Frame frame) {
        if (!FutureFeatures.Group.RESTORATION.enabled() || !owner.m_6084_() || owner.m_5833_()) return;
        for (int child : payload.design.children(payload.node)) execute(owner, payload.at(child, 1), frame);
    }

    private static void execute(ServerPlayer p, Payload payload, Frame frame) {
        ServerLevel level = p.m_284548_();
        FocusDesign.Node n = payload.design.nodes().get(payload.node);
        switch (n.part()) {
            // children never returns index 0, so resume cannot reach the root here.
            case ROOT -> throw new IllegalStateException("The root has no parent");
            // Passing the same node with 0.75 lets resume walk this node's own children, each at
            // three quarters of the incoming power.
            case SPLIT_TARGET, SPLIT_TRAJECTORY -> resume(p, payload.at(payload.node, 0.75F), frame);
            case SCATTER -> {
                // Each fork runs at 2/forks of the power, so 4 forks give 0.5 each. The spread is
                // 0.0075 per cone step, applied as independent Gaussian jitter on each axis before
                // renormalising.
                int forks = n.value("forks"); double spread = 0.0075 * n.value("cone");
                Payload branch = payload.at(payload.node, 2F / forks);
                for (int i = 0; i < forks; i++) {
                    RandomSource rng = level.f_46441_;
                    Vec3 dir = frame.direction.m_82520_(rng.m_188583_() * spread, rng.m_188583_() * spread,
                            rng.m_188583_() * spread).m_82541_();
                    resume(p, branch, new Frame(frame.origin, dir, null));
                }
            }
            case TOUCH, BOLT -> {
                // Touch reaches as far as the player's block reach and bolt a fixed 16 blocks. The
                // next frame starts where the trace stopped and carries the hit, so child effects
                // act on it.
                double range = n.part() == FocusPart.BOLT ? 16 : p.getBlockReach();
                HitResult hit = trace(p, frame.origin, frame.direction.m_82490_(range), p);
                Vec3 end = hit.m_82450_();
                if (n.part() == FocusPart.BOLT) beam(level, frame.origin, end, payload.design.color());
                else sparkle(level, frame.origin.m_82549_(frame.direction.m_82490_(.4)),
                        payload.design.color(), 3, .08);
                resume(p, payload, new Frame(end, frame.direction, hit));
            }
            case PLAN -> {
                // The outline clip runs 16 blocks. With no block hit the branch ends, otherwise
                // each planned position gets its own frame and clicked face, nearest first.
                BlockHitResult hit = level.m_45547_(new ClipContext(frame.origin,
                        frame.origin.m_82549_(frame.direction.m_82490_(16)), ClipContext.Block.OUTLINE,
                        ClipContext.Fluid.NONE, p));
                if (hit.m_6662_() != HitResult.Type.BLOCK) return;
                for (BlockPos pos : planned(level, hit.m_82425_(), hit.m_82434_(), payload.x, payload.y, payload.z,
                        n.value("method"))) {
                    BlockHitResult block = new BlockHitResult(Vec3.m_82512_(pos), hit.m_82434_(), pos, false);
                    resume(p, payload, new Frame(block.m_82450_(), frame.direction, block));
                }
            }
            // Clouds carry half power and projectiles and mines full power; the spawned entity
            // holds the payload and frame for the rest of the tree.
            case PROJECTILE, CLOUD, MINE -> level.m_7967_(new SpellCarrier(level, p,
                    n.part() == FocusPart.CLOUD ? payload.at(payload.node, .5F) : payload, frame));
            case SPELLBAT -> level.m_7967_(new SpellBat(level, p, payload.at(payload.node, 1F / 3F), frame));
            // Leaf effects apply only with a real target, so a missed trace or a scatter frame
            // costs nothing.
            default -> { if (frame.target != null && frame.target.m_6662_() != HitResult.Type.MISS)
                FocusEffects.apply(p, payload, n, frame); }
        }
    }

    /**
     * Method 0 selects every qualifying block in a box of (2x+1)·(2y+1)·(2z+1); any other method
     * collects connected blocks through ArchitectSelection. Both lists are ordered by distance
     * from the clicked block.
     */
    static List<BlockPos> planned(Level level, BlockPos origin, Direction face,
                                  int x, int y, int z, int method) {
        BlockState original = level.m_8055_(origin);
        if (method == 0) {
            // The centre shifts against the clicked face by the half-extent on each axis, so the
            // box lies behind the clicked surface instead of being centred on the clicked block.
            BlockPos center = origin.m_7918_(-x * face.m_122429_(), -y * face.m_122430_(), -z * face.m_122431_());
            List<BlockPos> out = new ArrayList<>();
            for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-x, -y, -z), center.m_7918_(x, y, z))) {
                if (!level.m_151570_(pos) && level.m_46805_(pos)) {
                    BlockState state = level.m_8055_(pos);
                    if (!state.m_60795_() && !state.m_155947_()) out.add(pos.m_7949_());
                }
            }
            out.sort(Comparator.comparingDouble(origin::m_123331_));
            return out;
        }
        // Connected blocks matching the clicked state whose neighbour on the clicked face is open
        List<BlockPos> out = ArchitectSelection.collect(origin, face, x, y, z, false, pos -> {
            if (!level.m_151570_(pos) && level.m_46805_(pos) && !original.m_60795_() && !original.m_155947_()) {
                BlockPos adjacent = pos.m_121945_(face);
                return level.m_8055_(pos).equals(original) && level.m_46805_(adjacent)
                        && !level.m_8055_(adjacent).m_60804_(level, adjacent);
            }
            return false;
        });
        out.sort(Comparator.comparingDouble(origin::m_123331_));
        return out;
    }

    /**
     * Blocks are traced first and entities are searched only up to the block hit, so a wall hides
     * anything behind it. The search box is widened by 0.45, and any entity hit wins over the
     * block hit.
     */
    static HitResult trace(ServerPlayer p, Vec3 start, Vec3 delta, Entity source) {
        Vec3 end = start.m_82549_(delta);
        BlockHitResult block = p.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.SOURCE_ONLY, source));
        AABB box = new AABB(start, block.m_82450_()).m_82400_(.45);
        EntityHitResult entity = ProjectileUtil.m_150175_(p.m_9236_(), source, start, block.m_82450_(), box,
                e -> e instanceof LivingEntity && e.m_6084_() && !e.m_5833_() && e.m_6087_()
                        && WandActors.canTarget(p, e), .25F);
        return entity == null ? block : entity;
    }

    /**
     * When WandActors.resolve gives someone other than the owner, friendliness is just the inverse
     * of canTarget. Otherwise the owner, allies, pets whose owner UUID matches and other players
     * passing the last check count as friends.
     */
    static boolean friendly(ServerPlayer owner, LivingEntity target) {
        if (WandActors.resolve(owner) != owner) return !WandActors.canTarget(owner, target);
        return target == owner || owner.m_7307_(target)
                || target instanceof OwnableEntity pet && owner.m_20148_().equals(pet.m_21805_())
                || target instanceof ServerPlayer other && !owner.m_7099_(other);
    }

    /**
     * Picks the nearest living entity within a sphere of range whose friendliness matches friends
     * and that has a clear line of sight; spell bats are excluded. For a SpellCarrier the owner is
     * also skipped, and the target must lie within 0.875 radians of the carrier's velocity, a dot
     * product above about 0.64.
     */
    static LivingEntity findTarget(ServerPlayer owner, Entity source, boolean friends, double range) {
        Vec3 heading = source.m_20184_().m_82541_();
        return source.m_9236_().m_6443_(LivingEntity.class, source.m_20191_().m_82400_(range),
                        e -> e != source && e.m_6084_() && !e.m_5833_() && !(e instanceof SpellBat)
                                && source.m_20280_(e) <= range * range && friendly(owner, e) == friends
                                && (!(source instanceof SpellCarrier) || e != owner
                                        && heading.m_82526_(e.m_20191_()
                                                .m_82399_().m_82546_(source.m_20182_()).m_82541_()) > Math.cos(.875))
                                && source.m_9236_().m_45547_(new ClipContext(source.m_20182_(),
                                        e.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
                                        source)).m_6662_() == HitResult.Type.MISS)
                .stream().min(Comparator.comparingDouble(source::m_20280_)).orElse(null);
    }

    /**
     * Unpacks 0xRRGGBB into 0..1 channels, so 0xFF8000 becomes 1.0, about 0.502 and 0.0.
     */
    static void sparkle(ServerLevel level, Vec3 pos, int color, int count, double spread) {
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(((color >> 16) & 255) / 255F,
                ((color >> 8) & 255) / 255F, (color & 255) / 255F), .85F);
        level.m_8767_(dust, pos.f_82479_, pos.f_82480_, pos.f_82481_, count, spread, spread, spread, .01);
    }

    private static void beam(ServerLevel level, Vec3 from, Vec3 end, int color) {
        Vec3 delta = end.m_82546_(from);
        // Two particles per block of length, counting both ends, so a 16-block bolt draws 33
        // particles; a zero-length beam still draws two.
        int steps = Math.max(1, (int) (delta.m_82553_() * 2));
        for (int i = 0; i <= steps; i++) sparkle(level, from.m_82549_(delta.m_82490_((double) i / steps)),
                color, 1, .015);
    }
}
