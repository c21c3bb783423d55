// Stand-in for Forge 47's net.minecraftforge.network.simple.SimpleChannel: encodes each message through a FriendlyByteBuf
// and delivers it, decoded, to its handler on the other side of this process's one client connection.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Server to the clients the target selects: here the local client, when its player is one of them. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // In this stub the receiving handler runs before send returns, through the one local
        // connection. A server without that connection, such as a dedicated one, delivers nothing.
        // In Forge, every matching player's connection gets the message, and it is handled later
        // on the receiving side.
        FriendlyByteBuf buf = encode(message);
        Connection connection = clientConnection();
        if (connection != null && connection.player != null && target.includes(connection.player))
            deliver(buf, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, connection, null));
    }

    /** Client to server, sent by the local client's player. */
    public <M> void sendToServer(M message) {
        FriendlyByteBuf buf = encode(message);
        Connection connection = clientConnection();
        // The message is delivered at once, in this same call, and dropped when there is no client
        // connection; Forge sends it over the network to the server.
        if (connection != null) deliver(buf, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, connection, connection.player));
    }

    private static Connection clientConnection() {
        if (FMLEnvironment.dist != Dist.CLIENT) return null;
        ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
        return listener == null ? null : listener.m_104910_();
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        Message<M> codec = (Message<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.id);
        codec.encoder.accept(message, buf);
        return buf;
    }

    /** A message registered for the other direction is dropped, as Forge drops it. */
    @SuppressWarnings("unchecked")
    private <M> void deliver(FriendlyByteBuf buf, NetworkEvent.Context context) {
        Message<M> codec = (Message<M>) byId.get((int) buf.readUnsignedByte());
        if (codec == null || codec.direction != context.getDirection()) return;
        M message = codec.decoder.apply(buf);
        codec.consumer.accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs through the context's work queue and marks the message handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> {
                context.get().enqueueWork(() -> handler.accept(message, context));
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(id, direction, encoder, decoder, consumer);
            if (channel.byId.putIfAbsent(id, message) != null) throw new IllegalArgumentException("Duplicate message id " + id + " on channel " + channel.name);
            channel.byType.put(type, message);
        }
    }
}
