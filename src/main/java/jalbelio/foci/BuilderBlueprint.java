package jalbelio.foci;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.content.WandFocusItem;

import jalbelio.compat.create.BuilderSchematics;

/// The builder's blueprint mode: places a Create schematic held in the other hand against the
/// targeted face. Inert without Create 6 or newer.
public class BuilderBlueprint {
    /// True when Create 6 or newer is loaded.
    public static boolean available() {
        // False when Create is absent. Only the major version is compared.
        return ModList.get().getModContainerById("create")
            .map(container -> container.getModInfo().getVersion().getMajorVersion() >= 6).orElse(false);
    }

    /// Selected = blueprint upgrade on the attached builder focus + a Create schematic in the other hand.
    public static boolean selected(Player player, ItemStack wand) {
        ItemStack focus = WandFocusItem.attached(wand);
        // String.valueOf makes a null registry key compare as "null" instead of throwing.
        return focus.m_41720_() instanceof BuilderFocusItem item
            && available() && item.getUpgradeLevel(focus, "jalbelio:blueprint") > 0
            && "create:schematic".equals(String.valueOf(ForgeRegistries.ITEMS.getKey(BuilderFocusItem.other(player, wand).m_41720_())));
    }

    /// The schematic origin for a hit on the given face: one block out along a positive normal,
    /// the full size back along a negative one, and centred on the other axes.
    public static BlockPos anchorFor(BlockPos p, Direction face, Vec3i size) {
        int[] min = new int[3];
        int[] h = {p.m_123341_(), p.m_123342_(), p.m_123343_()};
        int[] s = {size.m_123341_(), size.m_123342_(), size.m_123343_()};
        int[] f = {face.m_122429_(), face.m_122430_(), face.m_122431_()};
        for (int i = 0; i < 3; i++)
            min[i] = h[i] + (f[i] > 0 ? 1 : f[i] < 0 ? -s[i] : -(s[i] - 1) / 2);
        return new BlockPos(min[0], min[1], min[2]);
    }

    /// The placement plan from the schematic, or empty when blueprint mode isn't selected.
    public static Map<BlockPos, BuilderPlacements.Piece> plan(Player player, ItemStack wand, BlockHitResult hit) {
        if (!selected(player, wand)) return Map.of();
        return BuilderSchematics.plan(player, wand, hit);
    }

    /// Queues the schematic's placement, or tells the player there is no blueprint to place.
    public static void cast(ServerPlayer caster, InteractionHand hand, ItemStack wand, BlockHitResult hit) {
        var plan = plan(caster, wand, hit);
        // Covers both blueprint mode being unselected and a schematic that yields no placements.
        if (plan.isEmpty()) {
            caster.m_5661_(Component.m_237115_("jalbelio.builder.no_blueprint"), true);
            return;
        }
        BuilderPlacements.plan(caster, hand, wand, hit.m_82434_(), plan, true);
    }
}
