/*
 * Registers four packets on the shared ExpansionNetwork channel and defines their payloads. Link
 * (id 1) asks the server to bind or unbind the held focus. Query (id 3) asks how many of each item
 * the linked inventory holds, and the server answers with Stock (id 4), echoing the request number
 * so the client can pair the reply with its query. Missing (id 2) tells the client which materials
 * it lacks and in what amounts. Each encoder writes fields in the same order its decoder reads
 * them.
 */
package jalbelio.foci;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import tc4revival.content.WandFocusItem;

import jalbelio.expansion.ExpansionNetwork;
import jalbelio.foci.client.BuilderClient;

public class BuilderNetwork {
    public record Link(InteractionHand hand, boolean remove) {
    }

    public record Missing(List<ItemStack> items, List<Integer> counts) {
    }

    /**
     * Record equality compares both item and tag, so the same item with different tags forms
     * separate map keys.
     */
    public record Material(Item item, CompoundTag tag) {
        public static Material of(final ItemStack stack) {
            return new Material(stack.m_41720_(), stack.m_41782_() ? stack.m_41783_().m_6426_() : null);
        }

        /**
         * Builds a one-item stack and applies the stored tag only when one was recorded.
         */
        public ItemStack stack() {
            final ItemStack result = new ItemStack(item);
            if (tag != null)
                result.m_41751_(tag.m_6426_());
            return result;
        }
    }

    public record Query(InteractionHand hand, int request, List<ItemStack> items) {
    }

    public record Stock(int request, List<ItemStack> items, List<Integer> counts) {
    }

    /**
     * Tick of the last answered Query for each player, held weakly like the warning map in
     * BuilderLink.
     */
    private static final Map<ServerPlayer, Long> LAST = new WeakHashMap<>();

    public static void register() {
        final SimpleChannel channel = ExpansionNetwork.CHANNEL;
        channel.messageBuilder(Link.class, 1, NetworkDirection.PLAY_TO_SERVER)
          .encoder((message, buf) -> {
              buf.m_130068_(message.hand);
              buf.writeBoolean(message.remove);
          })
          .decoder(buf -> new Link(buf.m_130066_(InteractionHand.class), buf.readBoolean()))
          .consumerMainThread((message, ctx) -> {
              final ServerPlayer player = ctx.get().getSender();
              if (player != null)
                  BuilderLink.bind(player, message.hand, message.remove);
          })
          .add();
        // The decoder caps each list at 10, the same number missing() sends at most.
        channel.messageBuilder(Missing.class, 2, NetworkDirection.PLAY_TO_CLIENT)
          .encoder((message, buf) -> {
              buf.m_236828_(message.items, FriendlyByteBuf::m_130055_);
              buf.m_236828_(message.counts, FriendlyByteBuf::m_130130_);
          })
          .decoder(buf -> new Missing(buf.m_236838_(FriendlyByteBuf.m_182695_(ArrayList::new, 10),
            (c) -> c.m_130267_()),
            buf.m_236838_(FriendlyByteBuf.m_182695_(ArrayList::new, 10),
              FriendlyByteBuf::m_130242_)))
          .consumerMainThread((message, ctx) -> BuilderClient.missing(message))
          .add();
        // The decoder caps the item list at 96, the same cap Stock's decoder uses, so the echoed
        // list fits the reply.
        channel.messageBuilder(Query.class, 3, NetworkDirection.PLAY_TO_SERVER)
          .encoder((q, b) -> {
              b.m_130068_(q.hand);
              b.m_130130_(q.request);
              b.m_236828_(q.items, FriendlyByteBuf::m_130055_);
          })
          .decoder(b -> new Query(b.m_130066_(InteractionHand.class), b.m_130242_(),
            b.m_236838_(FriendlyByteBuf.m_182695_(ArrayList::new, 96), FriendlyByteBuf::m_130267_)))
          .consumerMainThread((q, ctx) -> {
              final ServerPlayer player = ctx.get().getSender();
              if (player == null || !player.m_6084_() || player.m_5833_())
                  return;
              final long now = player.m_9236_().m_46467_();
              // Answer at most one query every 8 ticks per player
              if (now - LAST.getOrDefault(player, -100L) < 8)
                  return;
              // The stamp is set before any work, so an answered query counts toward the 8-tick
              // gap even when the focus has no link. Answered at tick 200, a query at tick 205 is
              // dropped with no reply, and one at tick 208 is answered.
              LAST.put(player, now);
              final ItemStack wand = player.m_21120_(q.hand);
              final ItemStack focus = WandFocusItem.attached(wand);
              // The link is resolved anew on every query, so the rank limits and chunk ticket in
              // remote() apply each time.
              final BuilderLink.Source remote = BuilderLink.remote(player, focus);
              final ArrayList<Integer> counts = new ArrayList<>();
              for (ItemStack stack : q.items)
                  counts.add(remote == null || stack.m_41619_() ? 0 : Math.max(0, remote.extract(stack, 65536, true)));
              // The reply reuses the query's item list, so each count lines up with its item by
              // index.
              channel.send(PacketDistributor.PLAYER.with(() -> player), new Stock(q.request, q.items, counts));
          })
          .add();
        channel.messageBuilder(Stock.class, 4, NetworkDirection.PLAY_TO_CLIENT)
          .encoder((s, b) -> {
              b.m_130130_(s.request);
              b.m_236828_(s.items, FriendlyByteBuf::m_130055_);
              b.m_236828_(s.counts, FriendlyByteBuf::m_130130_);
          })
          .decoder(b -> new Stock(b.m_130242_(),
            b.m_236838_(FriendlyByteBuf.m_182695_(ArrayList::new, 96), FriendlyByteBuf::m_130267_),
            b.m_236838_(FriendlyByteBuf.m_182695_(ArrayList::new, 96), FriendlyByteBuf::m_130242_)))
          .consumerMainThread((message, ctx) -> BuilderClient.stock(message))
          .add();
    }

    /**
     * Sends at most ten materials, and which ten depends on the map's iteration order. Counts are
     * read key by key, so both lists stay aligned.
     */
    public static void missing(final ServerPlayer player, final Map<Material, Integer> counts) {
        final List<Material> keys = counts.keySet().stream().limit(10).toList();
        ExpansionNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new Missing(keys.stream().map(Material::stack).toList(),
                        keys.stream().map(counts::get).toList()));
    }
}
