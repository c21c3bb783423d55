// Stand-in for Forge 47's net.minecraftforge.network.NetworkEvent: the context a received message is handled in.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import javax.annotation.Nullable;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final NetworkDirection direction;
        private final Connection connection;
        @Nullable private final ServerPlayer sender;

        public Context(NetworkDirection direction, Connection connection, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.connection = connection;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }

        /** The receiving side's connection. */
        public Connection getNetworkManager() { return connection; }

        /** The sending player on the server; null on the client. */
        @Nullable public ServerPlayer getSender() { return sender; }

        /** Runs the work at once: the whole game runs on one thread. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        /**
         * The flag is ignored in this stub; Forge's Context stores it and returns it from
         * getPacketHandled.
         */
        public void setPacketHandled(boolean packetHandled) {}
    }
}
