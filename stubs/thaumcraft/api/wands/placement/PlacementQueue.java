// Stand-in for the host mod's thaumcraft.api.wands.placement.PlacementQueue: per-player placement jobs, stepped each server tick (it subscribes itself to the Forge bus's LevelTickEvent).
package thaumcraft.api.wands.placement;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PlacementQueue {
    public interface Step {
        /** Places at pos; false only skips this position. */
        boolean place(ServerPlayer player, ServerLevel level, BlockPos pos);
    }

    private static final class Job {
        final ServerPlayer player;
        final ResourceLocation kind;
        final ArrayDeque<BlockPos> positions;
        final int perTick;
        final Step step;

        Job(ServerPlayer player, ResourceLocation kind, List<BlockPos> positions, int perTick, Step step) {
            this.player = player;
            this.kind = kind;
            this.positions = new ArrayDeque<>(positions);
            this.perTick = Math.max(1, perTick);
            this.step = step;
        }
    }

    private static final Map<UUID, List<Job>> JOBS = new ConcurrentHashMap<>();

    static {
        MinecraftForge.EVENT_BUS.register(PlacementQueue.class);
    }

    /** Queues the first max positions, replacing the player's job of the same kind. */
    public static void enqueue(ServerPlayer player, ResourceLocation kind, List<BlockPos> positions, int perTick, int max, Step step) {
        clear(player, kind);
        Job job = new Job(player, kind, positions.subList(0, Math.min(max, positions.size())), perTick, step);
        JOBS.computeIfAbsent(player.m_20148_(), id -> new ArrayList<>()).add(job);
    }

    public static void clear(ServerPlayer player, ResourceLocation kind) {
        List<Job> jobs = JOBS.get(player.m_20148_());
        if (jobs != null) jobs.removeIf(job -> job.kind.equals(kind));
    }

    /** Each job of a player in this level runs perTick positions, in order, at the end of the level's tick. */
    @SubscribeEvent
    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) return;
        for (List<Job> jobs : JOBS.values())
            for (Job job : List.copyOf(jobs)) {
                if (job.player.m_213877_()) jobs.remove(job);
                if (job.player.m_9236_() != level || !jobs.contains(job)) continue;
                for (int i = 0; i < job.perTick && !job.positions.isEmpty() && jobs.contains(job); i++)
                    job.step.place(job.player, level, job.positions.poll());
                if (job.positions.isEmpty()) jobs.remove(job);
            }
    }
}
