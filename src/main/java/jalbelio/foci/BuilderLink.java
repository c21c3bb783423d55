/*
 * Links a builder focus to a block inventory and later reads items back from it. bind() traces the
 * block the player is looking at, stores its dimension, position, face and kind in the focus's
 * "tf_link" tag, and reattaches the focus to the wand. remote() reads that tag, applies limits
 * based on the "jalbelio:ender_link" upgrade level, and returns a Source that pulls items from
 * either an AE2 interface or a Forge item handler. unavailable() throttles a status-bar warning
 * per player.
 */
package jalbelio.foci;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;

import tc4revival.content.CastingWandItem;
import tc4revival.content.WandFocusItem;

import jalbelio.compat.ae2.InterfaceMaterials;

public class BuilderLink {
    /**
     * Chunk ticket type keyed by the packed block position, with tickets ordered by that long
     * value. The third argument, 40, is the ticket's lifetime, so each rank 2+ lookup in remote()
     * holds the chunk only for a short window.
     */
    private static final TicketType<BlockPosKey> TICKET = TicketType.m_9465_("jalbelio:ender_link",
            Comparator.comparingLong(BlockPosKey::position), 40);

    private record BlockPosKey(long position) {
    }

    /**
     * Takes up to amount items matching item and returns how many were taken, or would be taken in
     * simulate mode.
     */
    public interface Source {
        int extract(ItemStack item, int amount, boolean simulate);
    }

    /**
     * Returns 0 for anything that is not a BuilderFocusItem, so an absent or foreign focus reads
     * as no link rank.
     */
    public static int level(final ItemStack focus) {
        return focus.m_41720_() instanceof BuilderFocusItem builder
                ? builder.getUpgradeLevel(focus, "jalbelio:ender_link") : 0;
    }

    public static void bind(final ServerPlayer player, final InteractionHand hand, final boolean remove) {
        final ItemStack wand = player.m_21120_(hand);
        final ItemStack focus = WandFocusItem.attached(wand);
        // Nothing is read or written until the wand is a real casting wand, its focus has the
        // ender link upgrade, and the player passes both state checks.
        if (!(wand.m_41720_() instanceof CastingWandItem cast) || cast.isVirtualConduit(wand)
                || level(focus) <= 0 || player.m_5833_() || !player.m_6084_())
            return;

        if (remove) {
            if (!player.m_6144_())
                return;
            focus.m_41749_("tf_link");
        } else {
            // The target comes from the server's own ray trace of the player's view; the packet
            // only carries the hand and the mode.
            final HitResult raw = player.m_19907_(player.getBlockReach(), 0.0f, false);
            if (!(raw instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK)
                return;
            final BlockPos pos = hit.m_82425_();
            final ServerLevel world = player.m_284548_();
            final BlockEntity be = world.m_7702_(pos);
            // Linking needs the player's permission at the block, a block entity there, and a
            // right-click event that no handler cancels.
            if (!world.m_7966_(player, pos) || be == null || ForgeHooks.onRightClickBlock(player, hand, pos, hit).isCanceled())
                return;
            // AE2 interfaces are tried first. Otherwise the block must expose an item handler on
            // the clicked face.
            final boolean ae = ae2Interface(be, hit.m_82434_());
            if (!ae && !be.getCapability(ForgeCapabilities.ITEM_HANDLER, hit.m_82434_()).isPresent())
                return;
            final CompoundTag tag = new CompoundTag();
            tag.m_128359_("dim", world.m_46472_().m_135782_().toString());
            tag.m_128365_("pos", NbtUtils.m_129224_(pos));
            tag.m_128359_("face", hit.m_82434_().m_122433_());
            tag.m_128359_("kind", ae ? "ae2" : "item_handler");
            focus.m_41784_().m_128365_("tf_link", tag);
        }

        // The changed focus is written back onto the wand, and the inventory and menu are
        // refreshed so the new tag reaches the client.
        WandFocusItem.attach(wand, focus);
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
        player.m_5661_(Component.m_237115_(
                "jalbelio.builder." + (remove ? "unlinked" : "linked")), true);
    }

    private static boolean ae2Interface(final BlockEntity be, final Direction face) {
        return ModList.get().isLoaded("ae2") && InterfaceMaterials.unmarked(be, face);
    }

    /**
     * Tick of each player's last warning. Weak keys let an entry go once its player object is
     * collected.
     */
    private static final Map<ServerPlayer, Long> WARNED = new WeakHashMap<>();

    /**
     * The -100 default lets the first call through. After a warning at tick 500, a call at tick
     * 560 is dropped (60 < 100) and a call at tick 600 warns again.
     */
    public static void unavailable(final ServerPlayer player) {
        final long now = player.m_9236_().m_46467_();
        // Warn at most once every 100 ticks per player
        if (now - WARNED.getOrDefault(player, -100L) < 100L)
            return;
        player.m_5661_(Component.m_237115_("jalbelio.builder.link_unavailable"), true);
        WARNED.put(player, now);
    }

    /**
     * Returns null whenever the link can't be used: no tag, rank 0, a bad dimension id or position
     * entry, another dimension below rank 3, an unknown level or face, a position the level
     * rejects, a rank 1 target beyond 128 blocks (16384 squared), an unloaded block, a failed
     * permission check, or no usable inventory.
     */
    public static Source remote(final ServerPlayer player, final ItemStack focus) {
        final CompoundTag tag = focus.m_41737_("tf_link");
        final int rank = level(focus);
        if (tag == null || rank == 0)
            return null;
        final ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("dim"));
        // NBT type 10 is a compound, so a "pos" entry of any other type stops the lookup here.
        if (id == null || !tag.m_128425_("pos", 10))
            return null;
        final ResourceKey<Level> dim = ResourceKey.m_135785_(Registries.f_256858_, id);
        // Below rank 3 the link only works within the same dimension
        if (rank < 3 && !player.m_9236_().m_46472_().equals(dim))
            return null;
        final ServerLevel world = player.f_8924_.m_129880_(dim);
        final BlockPos pos = NbtUtils.m_129239_(tag.m_128469_("pos"));
        final Direction face = Direction.m_122402_(tag.m_128461_("face"));
        // Rank 1 is limited to 128 blocks (squared distance)
        if (world == null || face == null || !world.m_6857_().m_61937_(pos)
                || rank == 1 && player.m_20238_(Vec3.m_82512_(pos)) > 16384.0)
            return null;
        if (rank >= 2) {
            // Keep the linked chunk loaded briefly and load it if needed
            final ChunkPos chunk = new ChunkPos(pos);
            // The ticket is added before the loaded check, so an unloaded chunk can then be loaded
            // directly. Rank 1 skips this step, so its target must already be loaded.
            world.m_7726_().m_8387_(TICKET, chunk, 2, new BlockPosKey(pos.m_121878_()));
            if (!world.m_46805_(pos))
                world.m_46865_(pos);
        }
        if (!world.m_46805_(pos) || !world.m_7966_(player, pos))
            return null;
        final BlockEntity be = world.m_7702_(pos);
        if (be == null)
            return null;
        // The AE2 Source delegates to InterfaceMaterials and passes the requesting player along.
        if (ae2Interface(be, face))
            return (item, amount, simulate) -> InterfaceMaterials.extract(be, face, player, item, amount, simulate);
        final IItemHandler handler = be.getCapability(ForgeCapabilities.ITEM_HANDLER, face).resolve().orElse(null);
        if (handler == null)
            return null;
        // Walks the slots in order until amount is reached, asking each matching slot only for the
        // remainder. With amount 64 and matching slots of 40 and 30, it takes 40, then 24, and
        // returns 64.
        return (item, amount, simulate) -> {
            int total = 0;
            for (int i = 0; i < handler.getSlots() && total < amount; i++) {
                if (ItemStack.m_150942_(handler.getStackInSlot(i), item)) {
                    final ItemStack extracted = handler.extractItem(i, amount - total, simulate);
                    // Only extracted stacks that still match item are counted, so a handler that
                    // hands back something else adds nothing.
                    if (ItemStack.m_150942_(item, extracted))
                        total += extracted.m_41613_();
                }
            }
            return total;
        };
    }
}
