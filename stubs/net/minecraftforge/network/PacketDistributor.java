// Stand-in for Forge 47's net.minecraftforge.network.PacketDistributor: which players a server message goes to.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PacketDistributor<T> {
    /**
     * Only PLAYER and NEAR exist in this stub; Forge also offers ALL, DIMENSION, TRACKING_ENTITY,
     * TRACKING_CHUNK and others.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> p -> p == player);
    /** Players in the point's dimension closer than r2 blocks to it (r2 is the radius, as in Forge). */
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(point -> p -> p.m_9236_().m_46472_().equals(point.dim)
        && p.m_20275_(point.x, point.y, point.z) < point.r2 * point.r2);

    private final Function<T, Predicate<ServerPlayer>> selector;

    private PacketDistributor(Function<T, Predicate<ServerPlayer>> selector) { this.selector = selector; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(selector.apply(input.get())); }

    public static final class TargetPoint {
        private final double x, y, z, r2;
        private final ResourceKey<Level> dim;

        /**
         * This stub lacks the constructor that takes an excluded player; Forge's TargetPoint has
         * one, and NEAR then skips that player.
         */
        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.r2 = r2;
            this.dim = dim;
        }
    }

    public static class PacketTarget {
        private final Predicate<ServerPlayer> players;

        PacketTarget(Predicate<ServerPlayer> players) { this.players = players; }

        /** Host: whether the message goes to this player. */
        public boolean includes(ServerPlayer player) { return players.test(player); }
    }
}
