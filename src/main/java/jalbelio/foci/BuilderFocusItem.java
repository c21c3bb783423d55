package jalbelio.foci;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectCatalog;
import tc4revival.aspect.TCAspects;
import tc4revival.content.CastingWandItem;
import tc4revival.content.FocusUpgrade;
import tc4revival.content.TradeFocusItem;

import thaumcraft.api.wands.ItemFocusBasic;
import thaumcraft.api.wands.placement.PlacementSettings;
import thaumcraft.api.wands.placement.PlacementShapes;

/// Wand focus that places a picked material over the selected shape. With the blueprint upgrade and
/// a Create schematic in the other hand it places the schematic instead (see [BuilderBlueprint]).
public class BuilderFocusItem extends ItemFocusBasic {
    public static final String SETTINGS = "tf_builder";

    @Override
    public int color(ItemStack focus) {
        return 0x85EB93;
    }

    @Override
    public String sortingPrefix() {
        return "FBU";
    }

    @Override
    public int cooldownMillis(ItemStack focus) {
        return 250;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        AspectCatalog catalog = TCAspects.catalog();
        return Map.of(
            catalog.require("aer"), 5,
            catalog.require("terra"), 5,
            catalog.require("ordo"), 5
        );
    }

    /// Frugal and Enlarge at every rank, the ender link at ranks 1 to 3; rank 5 also offers blueprints
    /// when Create is available.
    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        // Ranks outside 1..5 offer no upgrades.
        if (rank < 1 || rank > 5) {
            return List.of();
        }
        ArrayList<FocusUpgrade> result = new ArrayList<>(List.of(FocusUpgrade.FRUGAL, FocusUpgrade.ENLARGE));
        // The ender link is offered at ranks 1 to 3, so each of its three levels (see BuilderLink)
        // can be taken.
        if (rank <= 3) result.add(FocusUpgrade.require("jalbelio:ender_link"));
        // The blueprint upgrade is offered only at rank 5, and only while Create 6 or newer is
        // loaded.
        if (rank == 5 && BuilderBlueprint.available()) result.add(FocusUpgrade.require("jalbelio:blueprint"));
        return result;
    }

    /// The block the player looks at within 64 blocks, ignoring fluids.
    public static BlockHitResult target(Player player) {
        Vec3 eye = player.m_146892_();
        return player.m_9236_().m_45547_(new ClipContext(
            eye, eye.m_82549_(player.m_20154_().m_82490_(64)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /// The material recorded on the wand.
    public static ItemStack picked(ItemStack wand) {
        return TradeFocusItem.picked(wand);
    }

    /// The stack in the hand that isn't holding the wand.
    public static ItemStack other(Player player, ItemStack wand) {
        // Matches by stack identity, not contents. If the main hand does not hold this exact
        // stack, the main hand is returned.
        return player.m_21205_() == wand ? player.m_21206_() : player.m_21205_();
    }

    /// The other-hand stack if it can be placed, otherwise the recorded pick.
    public static ItemStack material(Player player, ItemStack wand) {
        ItemStack off = other(player, wand);
        // A placeable other-hand stack takes priority over the recorded pick. The pick itself is
        // returned unchecked, which is why cast() validates the result again.
        return BuilderPlacements.allowed(off) ? off : picked(wand);
    }

    /// Positions of the configured shape at the hit, limited to replaceable blocks.
    public List<BlockPos> selection(ItemStack wand, BlockHitResult hit, Player player) {
        return PlacementShapes.select(wand, SETTINGS, player.m_9236_(), hit, player.m_20182_(),
            ((CastingWandItem) wand.m_41720_()).focusUpgrade(wand, FocusUpgrade.ENLARGE),
            Math.min(4.0, ((CastingWandItem) wand.m_41720_()).spellContext(wand, player).effectMultiplier()),
            pos -> BuilderPlacements.replaceable(player.m_9236_().m_8055_(pos)));
    }

    /// Records a placeable stack as the wand's material. Returns whether it was accepted.
    private boolean pick(ItemStack wand, ItemStack selected, Player player) {
        if (!BuilderPlacements.allowed(selected)) {
            return false;
        }
        // Replaces any earlier pick on the wand.
        wand.m_41784_().m_128365_("picked", selected.m_255036_(1).m_41739_(new CompoundTag()));
        player.m_5661_(Component.m_237110_("jalbelio.focus.builder.selected", selected.m_41786_()), true);
        return true;
    }

    /// Right-clicking a slot with the wand picks that slot's stack.
    @Override
    public boolean wandStackedOnSlot(ItemStack wand, ItemStack focus, Slot slot, ClickAction action, Player player) {
        // Only a secondary click picks; other clicks and unplaceable stacks return false.
        return action == ClickAction.SECONDARY && pick(wand, slot.m_7993_(), player);
    }

    /// In blueprint mode cycles the schematic's rotation (or mirror when shifted) until it is deployed;
    /// otherwise toggles the placement settings.
    public boolean toggle(ItemStack wand, ItemStack focus, ServerPlayer player, boolean shifted) {
        // Rotation and mirror can change only until the schematic stack is marked "Deployed";
        // after that the regular settings toggle.
        if (BuilderBlueprint.selected(player, wand) && !other(player, wand).m_41784_().m_128471_("Deployed")) {
            CompoundTag tag = wand.m_41698_(SETTINGS);
            String field = shifted ? "bp_mirror" : "bp_rot";
            // Values wrap: rotation runs 0..3 and mirror 0..2, e.g. rotation 3 -> 0.
            int value = (tag.m_128451_(field) + 1) % (shifted ? 3 : 4);
            tag.m_128405_(field, value);
            player.m_5661_(Component.m_237110_("jalbelio.builder." + field, value), true);
        } else {
            PlacementSettings.toggle(wand, SETTINGS, shifted, player);
        }
        // Always reports the toggle as handled.
        return true;
    }

    /// The focus traces its own target rather than using the given hit. Sneaking picks the targeted
    /// block (not block entities); otherwise the selection is queued with the current material.
    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult ignored) {
        // The given hit is ignored, so reach is the 64-block trace from target().
        BlockHitResult hit = target(player);
        boolean blueprint = BuilderBlueprint.selected(player, wand);
        // Blueprint mode takes precedence over sneaking and over a miss. On the client this branch
        // is skipped and the normal path runs.
        if (blueprint && player instanceof ServerPlayer serverPlayer) {
            BuilderBlueprint.cast(serverPlayer, hand, wand, hit);
            return InteractionResultHolder.m_19096_(wand);
        }
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            return InteractionResultHolder.m_19098_(wand);
        }
        if (player.m_6144_()) {
            // Picking happens only on the server, and never from a block that has a block entity.
            if (!level.f_46443_ && level.m_7702_(hit.m_82425_()) == null) {
                pick(wand, level.m_8055_(hit.m_82425_()).getCloneItemStack(hit, level, hit.m_82425_(), player), player);
            }
        } else if (player instanceof ServerPlayer serverPlayer) {
            ItemStack material = material(player, wand);
            // Checked again because material() can return the recorded pick without validating it.
            if (BuilderPlacements.allowed(material)) {
                BuilderPlacements.enqueue(serverPlayer, hand, wand, hit, selection(wand, hit, player), material);
            } else {
                player.m_5661_(Component.m_237115_("jalbelio.builder.no_material"), true);
            }
        }
        return InteractionResultHolder.m_19092_(wand, level.f_46443_);
    }
}
