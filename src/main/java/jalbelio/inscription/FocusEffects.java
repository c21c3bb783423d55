/*
 * Applies a cast focus effect to whatever the spell frame hit and runs the delayed block breaking
 * that some effects start. apply sends entity hits to per-part combat effects and block hits to
 * block; block edits go through mayEdit and place so that permission checks and Forge placement
 * events run. EARTH and BREAK do not break at once: they queue a Fracture per level and position
 * in the shared fractures map. On each level tick, tick advances the crack overlay for each queued
 * job and breaks the block once its tick count has elapsed; unload drops a level's queue.
 */
package jalbelio.inscription;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import tc4revival.content.PortableHoleBlockEntity;

import thaumcraft.api.wands.WandActors;

@Mod.EventBusSubscriber(modid = "jalbelio")
public final class FocusEffects {
    private FocusEffects() {}

    static void apply(ServerPlayer player, FocusCasting.Payload payload, FocusDesign.Node node, FocusCasting.Frame frame) {
        FocusCasting.sparkle(player.m_284548_(), frame.target().m_82450_(), node.part().color, 9, 0.2);
        // Only living entities are affected; any other entity hit does nothing beyond the sparkle
        // above.
        if (frame.target() instanceof EntityHitResult target && target.m_82443_() instanceof LivingEntity living) {
            // The cast is dropped if the resolved actor is not the player itself and may not
            // target the entity, if the entity fails either of the two state checks, or if it is
            // another player the caster may not harm; HEAL is exempt from that last check so it
            // can still reach such players.
            if (WandActors.resolve(player) != player && !WandActors.canTarget(player, living)
                    || !living.m_6084_() || living.m_5833_()
                    || living instanceof ServerPlayer other && other != player && !player.m_7099_(other) && node.part() != FocusPart.HEAL)
                return;
            int power = node.value("power"), duration = node.value("duration");
            // The cast's payload strength multiplies every amount below.
            float scale = payload.power();
            var source = player.m_269291_().m_269104_(player, player);
            switch (node.part()) {
                // With power 3, duration 2 and scale 1, this deals (3 + 3) * 1 = 6 and sets a burn
                // of round((1 + 4) * 1) = 5; targets that pass the check on the next line take
                // nothing.
                case FIRE -> {
                    if (living.m_5825_()) return;
                    living.m_6469_(player.m_269291_().m_269453_(null, player), (3 + power) * scale);
                    living.m_20254_(Math.round((1 + duration * duration) * scale));
                }
                case FROST -> {
                    living.m_6469_(source, (3 + power) * scale);
                    // Effect length is duration seconds at 20 ticks each; amplifier truncates 1 +
                    // power * scale / 3, so power 5 at scale 1 gives 2.
                    living.m_147207_(new MobEffectInstance(MobEffects.f_19597_, duration * 20, (int)(1 + power * scale / 3)), player);
                }
                case AIR -> {
                    float force = (1 + power) * scale;
                    living.m_6469_(source, force);
                    // Knockback pushes against the negated horizontal cast direction, with a
                    // quarter of the damage amount as strength.
                    living.m_147240_(force * .25, -frame.direction().f_82479_, -frame.direction().f_82481_);
                }
                case EARTH -> living.m_6469_(source, 2 * power * scale);
                case FLUX -> living.m_6469_(source, (3 + power) * scale);
                case HEAL -> {
                    // A target that healing harms, such as the undead, takes 1.5 times the heal
                    // amount as damage instead.
                    if (living.m_21222_()) living.m_6469_(source, power * scale * 1.5F);
                    else living.m_5634_(power * scale);
                }
                case CURSE -> {
                    // One amplifier, half of power times scale truncated, is shared by the main
                    // effect and every extra effect.
                    int amplifier = (int)(power * scale / 2);
                    living.m_6469_(source, (1 + power) * scale);
                    living.m_147207_(new MobEffectInstance(MobEffects.f_19615_, duration * 20, amplifier), player);
                    float chance = .85F;
                    List<MobEffect> effects = List.of(MobEffects.f_19597_, MobEffects.f_19613_, MobEffects.f_19599_, MobEffects.f_19612_, MobEffects.f_19590_);
                    // Each of the five extra effects is rolled in order; every success lowers the
                    // chance for later rolls by 0.15, starting at 0.85, while failures leave it
                    // unchanged.
                    for (int i = 0; i < effects.size(); i++) if (player.m_217043_().m_188501_() < chance) {
                        // Lengths scale by list position: duration 4 gives 80, 80, 160, 240 and
                        // 240 ticks.
                        living.m_147207_(new MobEffectInstance(effects.get(i), duration * 20 * (i < 2 ? 1 : i == 2 ? 2 : 3), amplifier), player);
                        chance -= .15F;
                    }
                }
                default -> {}
            }
        } else if (frame.target() instanceof BlockHitResult block && WandActors.resolve(player) == player) {
            block(player, payload, node, block);
        }
    }

    private static void block(ServerPlayer player, FocusCasting.Payload payload, FocusDesign.Node node, BlockHitResult hit) {
        var level = player.m_284548_();
        BlockPos position = hit.m_82425_();
        // The hit position is checked first; FIRE and FROST also check each extra position they
        // touch.
        if (!mayEdit(player, position)) return;

        int power = node.value("power"), duration = node.value("duration");
        BlockState state = level.m_8055_(position);
        switch (node.part()) {
            case FIRE -> {
                BlockPos spread = position.m_121945_(hit.m_82434_());
                // Fire goes on the face-adjacent block; payload power acts as the chance that it
                // spreads at all, so a power of 1 or more always passes this roll.
                if (duration <= 0 || !mayEdit(player, spread) || !level.m_46859_(spread) || level.f_46441_.m_188501_() >= payload.power())
                    return;
                BlockState fire = BaseFireBlock.m_49245_(level, spread);
                if (fire.m_60710_(level, spread)) place(player, spread, fire, hit.m_82434_());
            }
            case FROST -> {
                // Radius is capped at 16 blocks; power 3 at scale 1.2 gives ceil(7.2) = 8.
                int radius = Math.min(16, (int)Math.ceil(2 * power * payload.power()));
                for (BlockPos candidate : BlockPos.m_121940_(position.m_7918_(-radius, -radius, -radius), position.m_7918_(radius, radius, radius)))
                    if (candidate.m_203195_(hit.m_82450_(), radius) && mayEdit(player, candidate)) {
                        BlockState water = level.m_8055_(candidate);
                        // only still water with open air above freezes
                        if (water.m_60713_(Blocks.f_49990_) && water.m_60819_().m_76170_() && level.m_46859_(candidate.m_7494_())
                                && place(player, candidate.m_7949_(), Blocks.f_50449_.m_49966_(), Direction.UP))
                            level.m_186460_(candidate.m_7949_(), Blocks.f_50449_, 60 + level.f_46441_.m_188503_(61));
                    }
            }
            case EARTH, BREAK -> {
                float hardness = state.m_60800_(level, position);
                if (state.m_60795_() || state.m_155947_() || hardness < 0
                        || node.part() == FocusPart.EARTH && hardness > 2 * power * payload.power() / 25) return;
                // Break time grows with the square root of hardness and shrinks with strength:
                // hardness 1.5, power 2, scale 1 gives round(12.25 / 2) = 6 ticks; the 0.1 floor
                // keeps zero power from dividing by zero.
                int ticks = Math.max(1, Math.round((float)Math.sqrt(hardness * 100) / Math.max(.1F, power * payload.power())));
                // putIfAbsent keeps an existing job at that position, so recasting does not
                // restart its timer.
                fractures.computeIfAbsent(level, ignored -> new LinkedHashMap<>()).putIfAbsent(position,
                        new Fracture(player.m_20148_(), state, level.m_46467_(), ticks, node.value("fortune"), node.value("silk") > 0));
            }
            case CURSE -> {
                AreaEffectCloud cloud = new AreaEffectCloud(level, hit.m_82450_().f_82479_, hit.m_82450_().f_82480_ + .06, hit.m_82450_().f_82481_);
                cloud.m_19718_(player);
                // Cloud radius is 1.5 * power * scale clamped to between 0.5 and 8, so power 2 at
                // scale 1 gives 3.
                cloud.m_19712_(Math.max(.5F, Math.min(8F, 1.5F * power * payload.power())));
                cloud.m_19734_(duration * 20);
                cloud.m_19740_(0);
                cloud.m_19714_(node.part().color);
                cloud.m_19716_(new MobEffectInstance(MobEffects.f_19615_, 80));
                level.m_7967_(cloud);
            }
            case EXCHANGE -> exchange(player, payload.material(), node, hit);
            case RIFT -> {
                // The rift is skipped in the thaumcraft:outer_lands dimension; its depth is the
                // depth setting times payload power, at least 1, and its lifetime is duration
                // seconds.
                if (!level.m_46472_().m_135782_().equals(ResourceLocation.parse("thaumcraft:outer_lands")))
                    PortableHoleBlockEntity.open(player, position, hit.m_82434_().m_122411_(),
                            Math.max(1, Math.round(node.value("depth") * payload.power())), duration * 20);
            }
            default -> {}
        }
    }

    /**
     * Five level and player checks must all pass; tick repeats this check on every tick, so losing
     * permission cancels a queued fracture.
     */
    private static boolean mayEdit(ServerPlayer player, BlockPos position) {
        var level = player.m_284548_();
        return level.m_46805_(position) && !level.m_151570_(position) && level.m_6857_().m_61937_(position)
                && level.m_7966_(player, position) && !player.m_36187_(level, position, player.f_8941_.m_9290_());
    }

    private static boolean place(ServerPlayer player, BlockPos position, BlockState state, Direction face) {
        var level = player.m_284548_();
        var snapshot = BlockSnapshot.create(level.m_46472_(), level, position);
        // The snapshot is taken before the set so that a cancelled place event can roll it back.
        if (!level.m_7731_(position, state, 2)) return false;
        if (ForgeEventFactory.onBlockPlace(player, snapshot, face)) {
            // The flag is set around the restore and cleared in finally even if the restore
            // throws.
            level.restoringBlockSnapshots = true;
            try { snapshot.restore(true, false); } finally { level.restoringBlockSnapshots = false; }
            return false;
        }
        level.m_46672_(position, state.m_60734_());
        return true;
    }

    /**
     * Builds the item stack passed when drops are computed; silk touch takes precedence, so
     * fortune is ignored whenever silk is set.
     */
    private static ItemStack tool(int fortune, boolean silk) {
        ItemStack stack = new ItemStack(Items.f_42390_);
        if (silk) stack.m_41663_(Enchantments.f_44985_, 1);
        else if (fortune > 0) stack.m_41663_(Enchantments.f_44987_, fortune);
        return stack;
    }

    private static void exchange(ServerPlayer player, ItemStack sample, FocusDesign.Node node, BlockHitResult hit) {
        var level = player.m_284548_();
        BlockPos position = hit.m_82425_();
        BlockState before = level.m_8055_(position);
        // Only block items qualify, and beds, doors and double plants are refused; the target may
        // not be air, hold a block entity or have negative hardness.
        if (!(sample.m_41720_() instanceof BlockItem item) || before.m_60795_() || before.m_155947_() || before.m_60800_(level, position) < 0
                || item.m_40614_() instanceof BedBlock || item.m_40614_() instanceof DoorBlock || item.m_40614_() instanceof DoublePlantBlock) return;
        // In creative mode the item need not be in the inventory; otherwise its slot is required
        // so one can be consumed.
        int slot = player.m_150109_().m_36030_(sample);
        if (slot < 0 && !player.m_7500_()) return;
        // The context is pinned to the hit position and reports replacement, so the item computes
        // its state as if it replaced the existing block.
        var context = new BlockPlaceContext(player, InteractionHand.MAIN_HAND, sample, hit) {
            public BlockPos m_8083_() { return position; }
            public boolean m_7058_() { return true; }
        };
        BlockState after = item.m_40614_().m_5573_(context);
        if (after == null || after.equals(before) || after.m_155947_() || !after.m_60710_(level, position)
                || ForgeHooks.onBlockBreakEvent(level, player.f_8941_.m_9290_(), player, position) < 0) return;
        // Drops are computed from the old state before placing, since afterwards that state is
        // gone.
        List<ItemStack> drops = player.m_7500_() ? List.of() : Block.m_49874_(before, level, position, null, player, tool(node.value("fortune"), node.value("silk") > 0));
        if (!place(player, position, after, hit.m_82434_())) return;
        // Placement callbacks run only after the place event has not been cancelled.
        after.m_60734_().m_6402_(level, position, after, player, sample);
        if (player.m_7500_()) return;
        // slot is non-negative here, since the creative case has already returned.
        player.m_150109_().m_8020_(slot).m_41774_(1);
        // Drops that do not fit in the inventory are spawned at the block's position.
        for (ItemStack drop : drops) if (!player.m_150109_().m_36054_(drop)) Block.m_49840_(level, position, drop);
        player.m_150109_().m_6596_();
    }

    /**
     * A queued break: the caster's UUID, the state it must still match, the start game time, how
     * many ticks it takes, and the drop settings.
     */
    private record Fracture(UUID caster, BlockState original, long start, int ticks, int fortune, boolean silk) {}
    /**
     * Weak keys let unloaded levels be collected; the per-level LinkedHashMap runs jobs in the
     * order they were queued.
     */
    private static final Map<ServerLevel, Map<BlockPos, Fracture>> fractures = new WeakHashMap<>();

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) fractures.remove(level);
    }

    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            Map<BlockPos, Fracture> jobs = fractures.get(level);
            if (jobs != null && !jobs.isEmpty()) {
                var iterator = jobs.entrySet().iterator();
                while (iterator.hasNext()) {
                    var entry = iterator.next();
                    BlockPos position = entry.getKey();
                    Fracture job = entry.getValue();
                    // The caster is looked up by UUID each tick, so a caster who leaves the level
                    // cancels the job.
                    Player player = level.m_46003_(job.caster);
                    // breaker id for the crack overlay, derived from the position
                    int breakerId = ~position.hashCode();
                    // The job ends without a break if the caster is not alive, may not edit the
                    // position, or the block has changed from the queued state.
                    if (player instanceof ServerPlayer caster && caster.m_6084_() && mayEdit(caster, position) && level.m_8055_(position).equals(job.original)) {
                        long elapsed = level.m_46467_() - job.start;
                        if (elapsed < job.ticks) {
                            // Crack stage runs from 0 to 8: 3 of 6 elapsed ticks shows stage 4.
                            level.m_6801_(breakerId, position, (int)(elapsed * 9 / job.ticks));
                            continue;
                        }
                        if (ForgeHooks.onBlockBreakEvent(level, caster.f_8941_.m_9290_(), caster, position) >= 0) {
                            List<ItemStack> drops = caster.m_7500_() ? List.of() : Block.m_49874_(job.original, level, position, null, caster, tool(job.fortune, job.silk));
                            if (level.m_7471_(position, false)) {
                                for (ItemStack drop : drops) Block.m_49840_(level, position, drop);
                                // Experience is dropped only for non-silk, non-creative breaks,
                                // using the job's fortune level.
                                if (!job.silk && !caster.m_7500_()) job.original.m_60734_().m_49805_(level, position, job.original.getExpDrop(level, level.f_46441_, position, job.fortune, 0));
                                level.m_46796_(2001, position, Block.m_49956_(job.original));
                            }
                        }
                    }
                    // Reached by every job that finishes, whether broken, refused or cancelled; it
                    // clears the overlay and removes the job.
                    level.m_6801_(breakerId, position, -1);
                    iterator.remove();
                }
            }
        }
    }
}
