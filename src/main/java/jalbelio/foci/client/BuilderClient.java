package jalbelio.foci.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

import tc4revival.content.WandFocusItem;

import thaumcraft.api.client.placement.PlacementPreview;
import thaumcraft.api.wands.placement.PlacementSettings;

import jalbelio.compat.create.BuilderSchematics;
import jalbelio.expansion.ExpansionNetwork;
import jalbelio.foci.BuilderBlueprint;
import jalbelio.foci.BuilderFocusItem;
import jalbelio.foci.BuilderLink;
import jalbelio.foci.BuilderNetwork;
import jalbelio.foci.BuilderPlacements;

/**
 * Builder's client side: link key, the plan preview painted against the stock budget, and the placement HUD.
 */
@Mod.EventBusSubscriber(modid = "jalbelio", value = Dist.CLIENT)
public class BuilderClient {

    /** Held while using the wand to link or unlink instead of using it. */
    static final KeyMapping LINK = new KeyMapping(
            "key.jalbelio.builder_link", GLFW.GLFW_KEY_C, "key.categories.jalbelio");

    /** Registers the link key on the mod bus. */
    @Mod.EventBusSubscriber(modid = "jalbelio", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Keys {
        
        @SubscribeEvent
        public static void keys(RegisterKeyMappingsEvent e) {
            e.register(LINK);
        }
        
    }

    private static final ResourceLocation ICONS = ResourceLocation.parse("jalbelio:textures/gui/builder_modes.png");

    private static BuilderNetwork.Missing missing;

    private static long missingUntil;

    private static long nextRebuild;

    private static Object world;

    private static ItemStack cachedWand = ItemStack.f_41583_;

    private static final Map<BlockPos, BlockState> ghosts = new LinkedHashMap<>();

    private static final Set<BlockPos> funded = new HashSet<>();

    /** Stock the linked network reported, per material. */
    private static final Map<BuilderNetwork.Material, Integer> remote = new HashMap<>();

    /** Materials the player's inventory holds. */
    private static final Map<BuilderNetwork.Material, Integer> inventory = new HashMap<>();

    /** Identity of the link the remote stock describes; a change invalidates it. */
    private static CompoundTag link;

    private static int request;

    /** Round-robin cursor into the needed materials for the next query. */
    private static int offset;

    private static long nextQuery;

    /** Outline of a schematic plan that is empty or too large to paint as ghosts. */
    private static AABB bounds;

    /** Merges the stock the server reported for the current request. */
    public static void stock(BuilderNetwork.Stock msg) {
        // Replies to an older query, or to a link since replaced, carry an older request id and
        // are dropped. A reply whose lists differ in length is ignored whole. Negative counts are
        // clamped to zero.
        if (msg.request() != request || msg.counts().size() != msg.items().size()) return;
        for (int i = 0; i < msg.items().size(); ++i)
            remote.put(BuilderNetwork.Material.of(msg.items().get(i)), Math.max(0, msg.counts().get(i)));
        // Forces the next render to rebuild the preview, so funding reflects the stock that just
        // arrived.
        nextRebuild = 0L;
    }

    /** Keeps the server's shortfall report on the HUD for a few seconds. */
    public static void missing(BuilderNetwork.Missing msg) {
        missing = msg;
        missingUntil = Util.m_137550_() + 4000L;
    }

    /** While the link key is held, use sends a link request instead of using the wand. */
    @SubscribeEvent
    public static void use(InputEvent.InteractionKeyMappingTriggered e) {
        if (!e.isUseItem() || !LINK.m_90857_()) return;
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        var hand = e.getHand();
        var wand = mc.f_91074_.m_21120_(hand);
        if (BuilderLink.level(WandFocusItem.attached(wand)) == 0) return;
        // Sneaking with nothing under the cursor unlinks.
        boolean remove = mc.f_91074_.m_6144_() && (mc.f_91077_ == null || mc.f_91077_.m_6662_() == HitResult.Type.MISS);
        // Cancelling stops the wand's normal use, so the press only sends the link request.
        e.setCanceled(true);
        e.setSwingHand(false);
        ExpansionNetwork.CHANNEL.sendToServer(new BuilderNetwork.Link(hand, remove));
    }

    /**
     * Recomputes the ghost preview and the material budget every few ticks, queries the linked
     * stock for needed materials, and draws the preview.
     */
    public static void render(RenderLevelStageEvent e, ItemStack wand, BuilderFocusItem focus, BlockHitResult hit) {
        var mc = Minecraft.m_91087_();
        long now = mc.f_91073_.m_46467_();
        // The wand is compared by reference, so a different stack object triggers a rebuild even
        // when its contents are equal. Otherwise the rebuild waits for the timer.
        if (world != mc.f_91073_ || cachedWand != wand || now >= nextRebuild) {
            // Remote stock belongs to one link; a new world or link resets it.
            var current = WandFocusItem.attached(wand).m_41737_("tf_link");
            if (world != mc.f_91073_ || !Objects.equals(current, link)) {
                remote.clear();
                // Bumping the id here discards any reply still in flight for the previous link.
                request++;
                offset = 0;
                nextQuery = 0L;
                link = current == null ? null : current.m_6426_();
            }
            // The preview is rebuilt at most every two ticks of level time, unless a stock reply
            // or a wand or world change forces it sooner.
            nextRebuild = now + 2L;
            world = mc.f_91073_;
            cachedWand = wand;
            ghosts.clear();
            funded.clear();
            bounds = null;
            inventory.clear();
            var player = mc.f_91074_;
            var mat = BuilderFocusItem.material(player, wand);
            // Only the first 36 inventory slots are counted. The offhand is added separately
            // below, and other slots never count toward the budget.
            for (int i = 0; i < 36; ++i) {
                var stack = player.m_150109_().m_8020_(i);
                if (!stack.m_41619_())
                    inventory.merge(BuilderNetwork.Material.of(stack), stack.m_41613_(), Integer::sum);
            }
            var offhand = player.m_21206_();
            if (!offhand.m_41619_())
                inventory.merge(BuilderNetwork.Material.of(offhand), offhand.m_41613_(), Integer::sum);
            // Budget: inventory plus the linked stock.
            Map<BuilderNetwork.Material, Integer> stock = new HashMap<>(inventory);
            remote.forEach((k, count) -> stock.merge(k, count, Integer::sum));
            LinkedHashSet<BuilderNetwork.Material> needed = new LinkedHashSet<>();
            if (BuilderBlueprint.selected(player, wand)) {
                Map<BlockPos, BuilderPlacements.Piece> plan = BuilderBlueprint.plan(player, wand, hit);
                // Empty or too big to paint as ghosts: outline the schematic bounds instead.
                if (plan.isEmpty() || plan.size() > 4096)
                    bounds = BuilderSchematics.bounds(player, wand, hit);
                for (var entry : plan.entrySet()) {
                    // Only cells actually added count toward the cap. Skipped unloaded or
                    // already-built cells do not.
                    if (ghosts.size() >= 4096) break;
                    var pos = entry.getKey();
                    var piece = entry.getValue();
                    // Skip unloaded cells and cells that already hold the target.
                    if (!mc.f_91073_.m_46805_(pos) || mc.f_91073_.m_8055_(pos) == piece.state()) continue;
                    piece.materials().forEach(stack -> needed.add(BuilderNetwork.Material.of(stack)));
                    ghosts.put(pos, piece.state());
                    // Funded only if every material fits the remaining budget, which it then consumes.
                    if (BuilderPlacements.replaceable(mc.f_91073_.m_8055_(pos)) && (player.m_7500_() || piece.materials().stream().allMatch(stack ->
                            stock.getOrDefault(BuilderNetwork.Material.of(stack), 0) >= stack.m_41613_()))) {
                        funded.add(pos);
                        piece.materials().forEach(stack -> stock.merge(BuilderNetwork.Material.of(stack), -stack.m_41613_(), Integer::sum));
                    }
                }
            } else if (mat.m_41720_() instanceof BlockItem block) {
                var key = BuilderNetwork.Material.of(mat);
                needed.add(key);
                // Placement is computed for the hand that actually holds the wand.
                var hand = wand == player.m_21205_() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                for (var pos : focus.selection(wand, hit, player)) {
                    if (!mc.f_91073_.m_46805_(pos) || !BuilderPlacements.replaceable(mc.f_91073_.m_8055_(pos))) continue;
                    // The ghost cell's centre is paired with the face of the real hit, so
                    // direction-dependent blocks orient as the player aims.
                    var target = new BlockHitResult(Vec3.m_82512_(pos), hit.m_82434_(), pos, false);
                    // The placement state has to be computed for the ghost cell itself.
                    var context = new BlockPlaceContext(player, hand, mat, target) {
                        
                        @Override
                        public BlockPos m_8083_() {
                            return pos;
                        }
                        
                        @Override
                        public boolean m_7058_() {
                            return true;
                        }
                        
                    };
                    var state = block.m_40614_().m_5573_(context);
                    if (state != null && BuilderPlacements.allowed(state) && state.m_60710_(mc.f_91073_, pos)
                            && mc.f_91073_.m_45752_(state, pos, CollisionContext.m_82750_(player))) {
                        ghosts.put(pos, state);
                        // Creative needs no stock; otherwise each ghost takes one item from the budget.
                        if (player.m_7500_() || stock.merge(key, -1, Integer::sum) >= 0)
                            funded.add(pos);
                    }
                }
            }
            // Ask the linked network about a rotating batch of the needed materials.
            if (link != null && now >= nextQuery && !needed.isEmpty()) {
                // The network is queried at most once per ten ticks, with at most 96 materials per
                // query.
                nextQuery = now + 10L;
                var keys = new ArrayList<>(needed);
                int n = Math.min(96, keys.size());
                var items = new ArrayList<ItemStack>(n);
                for (int i = 0; i < n; ++i)
                    items.add(keys.get(Math.floorMod(offset + i, keys.size())).stack());
                // keys is non-empty here because needed was checked above.
                offset = (offset + n) % keys.size();
                // Only the reply to this latest query is accepted. A newer query made before an
                // older reply arrives makes that older reply stale.
                ExpansionNetwork.CHANNEL.sendToServer(new BuilderNetwork.Query(wand == player.m_21205_() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, ++request, items));
            }
        }
        if (bounds != null) {
            var camera = e.getCamera().m_90583_();
            var box = bounds.m_82386_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
            LevelRenderer.m_109646_(e.getPoseStack(), mc.m_91269_().m_110104_().m_6299_(RenderType.m_110504_()),
                    box, 0.3F, 0.72F, 1.0F, 0.8F);
        }
        PlacementPreview.render(e.getPoseStack(), mc.m_91269_().m_110104_(), e.getCamera().m_90583_(),
                ghosts.keySet(), ghosts::get, funded::contains);
    }

    @SubscribeEvent
    public static void hud(RenderGuiOverlayEvent.Post e) {
        // The HUD is drawn once per frame, right after the crosshair, centred beside it.
        if (!e.getOverlay().id().equals(VanillaGuiOverlay.CROSSHAIR.id())) return;
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // The main hand is checked first. The return below means only one builder wand's HUD is
        // shown.
        for (var hand : InteractionHand.values()) {
            var wand = mc.f_91074_.m_21120_(hand);
            if (!(WandFocusItem.attached(wand).m_41720_() instanceof BuilderFocusItem)) continue;
            var gui = e.getGuiGraphics();
            int x = gui.m_280182_() / 2 + 12;
            int y = gui.m_280206_() / 2 + 8;
            // The mode's ordinal picks its icon from the strip.
            int mode = PlacementSettings.mode(wand, "tf_builder").ordinal();
            // The strip is 48 wide, holding three 16-pixel icons, so ordinals 0, 1 and 2 map to u
            // offsets 0, 16 and 32.
            gui.m_280163_(ICONS, x, y, mode * 16, 0.0F, 16, 16, 48, 16);
            ItemStack mat = BuilderFocusItem.material(mc.f_91074_, wand);
            if (!mat.m_41619_()) {
                gui.m_280480_(mat, x + 18, y);
                var key = BuilderNetwork.Material.of(mat);
                var kind = Component.m_237115_("jalbelio.builder.material_"
                        + (BuilderPlacements.allowed(BuilderFocusItem.other(mc.f_91074_, wand)) ? "from_hand" : "picked"));
                gui.m_280430_(mc.f_91062_, kind, x + 38, y, 0xE6DAAB);
                gui.m_280430_(mc.f_91062_, Component.m_237110_("jalbelio.builder.stock",
                        inventory.getOrDefault(key, 0), remote.getOrDefault(key, 0)), x + 38, y + 10, 0xB6C9E0);
            }
            // The shortfall report stays up for a few seconds.
            if (missing != null && Util.m_137550_() < missingUntil) {
                // At most five shortfall entries are shown, 17 pixels apart. Counts are read at
                // the same index as items.
                for (int i = 0; i < Math.min(5, missing.items().size()); ++i) {
                    gui.m_280480_(missing.items().get(i), x, y + 18 + i * 17);
                    gui.m_280488_(mc.f_91062_, "×" + missing.counts().get(i), x + 18, y + 22 + i * 17, 0xFF9999);
                }
            }
            return;
        }
    }
}
