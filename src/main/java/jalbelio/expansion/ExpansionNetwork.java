/*
 * Sets up the mod's network channel and its two messages. One is an empty client-to-server request
 * that runs a cloud jump for the sender. The other is a server-to-client transfer notice that goes
 * to client-side trail code.
 */
package jalbelio.expansion;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@SuppressWarnings("deprecation")
public final class ExpansionNetwork
{
  /**
   * Both sides must report protocol version "3" exactly; any other value is refused in either
   * direction.
   */
  public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
      ResourceLocation.parse("jalbelio:expansion"), () -> "3",
      version -> "3".equals(version), version -> "3".equals(version));

  public record CloudJump() {}

  public record Transfer(ResourceLocation dimension, BlockPos source, BlockPos destination, int color) {}

  public static void register()
  {
    // Discriminator 0 carries no payload: encoding writes nothing and decoding builds a fresh
    // record.
    CHANNEL.messageBuilder(CloudJump.class, 0, NetworkDirection.PLAY_TO_SERVER)
        .encoder((message, buffer) -> {})
        .decoder(buffer -> new CloudJump())
        .consumerMainThread((message, context) -> {
          var sender = context.get().getSender();
          // A null sender is skipped, but the packet is still marked handled.
          if (sender != null) RestoredAccessories.cloudJump(sender);
          context.get().setPacketHandled(true);
        }).add();

    CHANNEL.messageBuilder(Transfer.class, 5, NetworkDirection.PLAY_TO_CLIENT)
        .encoder((message, buffer) -> { buffer.m_130085_(message.dimension());
          buffer.m_130064_(message.source()); buffer.m_130064_(message.destination());
          buffer.writeInt(message.color()); })
        .decoder(buffer -> new Transfer(buffer.m_130281_(), buffer.m_130135_(),
          buffer.m_130135_(), buffer.readInt()))
        .consumerMainThread((message, context) -> {
          var connection = context.get().getNetworkManager();
          // DistExecutor keeps the client-only call from running on a dedicated server.
          DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> EssentiaTrails.receive(message, connection));
          context.get().setPacketHandled(true);
        }).add();
  }

  private ExpansionNetwork() {}
}
