/*
 * A wand focus item driven by a focal design stored in the focus stack's tag under DESIGN.
 * design() returns FocusDesign.EMPTY unless that design is complete for the focus's capacity, and
 * colour, vis cost and cooldown all come from the result. The method value of the first PLAN node
 * switches the inherited area handling (dimension, toggle, showAxis, blocks) over to
 * FocusCasting.planned. cast() either samples a block for an EXCHANGE design, or spends vis on the
 * server and passes the design to FocusCasting.begin; the tooltip prints the design's node tree.
 */
package jalbelio.inscription;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import tc4revival.aspect.Aspect;
import tc4revival.content.ArchitectFocusItem;
import tc4revival.content.CastingWandItem;
import tc4revival.content.FocusUpgrade;

import jalbelio.FutureFeatures;

public class InscribedFocus extends ArchitectFocusItem {
    /**
     * PENDING is only tested for presence: while the focus carries it, cast() refuses and the
     * tooltip shows the resume line instead of the design.
     */
    public static final String DESIGN = "FocalDesign", PENDING = "FocalWork";
    public final int capacity;

    public InscribedFocus(int capacity) {this.capacity = capacity;}

    /** The stored focal design, or EMPTY when missing or incomplete for this focus's capacity. */
    public static FocusDesign design(ItemStack stack) {
        // The capacity checked is that of the stack's own item; a stack of any other item, or one
        // without a tag, yields EMPTY.
        if (stack.m_41720_() instanceof InscribedFocus item && stack.m_41783_() != null) {
            return FocusDesign.read(stack.m_41783_().m_128437_(DESIGN, 10))
                    .filter(d -> d.complete(item.capacity)).orElse(FocusDesign.EMPTY);
        }
        return FocusDesign.EMPTY;
    }

    public String sortingPrefix() { return "TFI" + capacity + "/"; }

    public String sortingKey(ItemStack focus) {
        var tag = focus.m_41783_();
        // Groups foci by capacity, then by FocalId; a capacity-5 focus without an id sorts as
        // "TFI5/blank".
        return sortingPrefix() + (tag != null && tag.m_128403_("FocalId") ? tag.m_128342_("FocalId") : "blank");
    }

    public int color(ItemStack focus) { return design(focus).color(); }
    public Map<Aspect, Integer> costs(ItemStack focus) { return design(focus).castVis(); }
    /**
     * 50 ms per tick at 20 ticks per second: a 10-tick cooldown gives 500.
     */
    public int cooldownMillis(ItemStack focus) { return design(focus).cooldownTicks() * 50; }
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) { return List.of(); }
    public int maximumArea(ItemStack focus) { return 3; }
    public boolean volume() { return true; }
    /** Method of the first plan node of the attached focus, or -1 when it has none. */
    private int planMethod(ItemStack wand) {
        for (FocusDesign.Node node : design(attached(wand)).nodes())
            if (node.part() == FocusPart.PLAN) return node.value("method");
        return -1;
    }
    public boolean architect(ItemStack wand) { return planMethod(wand) >= 0; }

    @Override public int dimension(ItemStack wand) {
        int selected = super.dimension(wand);
        // Plan method 1 has no fourth selection, so a stored 3 reads as 0.
        return selected == 3 && planMethod(wand) == 1 ? 0 : selected;
    }

    @Override public void toggle(ItemStack wand, boolean shifted) {
        // Only plan method 1 gets the custom handling; every other method, including having no
        // plan, keeps the parent's toggle.
        if (planMethod(wand) != 1) { super.toggle(wand, shifted); return; }
        int dim = dimension(wand);
        var tag = wand.m_41784_();
        // Shift steps the selection 0 → 1 → 2 → 0; a leftover 3 reads as 0 through dimension() and
        // so becomes 1.
        if (shifted) tag.m_128405_("aread", (dim + 1) % 3);
        else {
            // Otherwise selection 0 grows both x and z, 1 only x and 2 only z; sizes is 4 here, so
            // an extent of 3 wraps to 0.
            int sizes = maximumArea(attached(wand)) + 1;
            if (dim == 0 || dim == 1) tag.m_128405_("areax", (area(wand, 'x') + 1) % sizes);
            if (dim == 0 || dim == 2) tag.m_128405_("areaz", (area(wand, 'z') + 1) % sizes);
        }
    }

    @Override public boolean showAxis(ItemStack wand, Direction face,
            Direction.Axis axis) {
        int dim = dimension(wand);
        // Plan method 0 ignores the face: it shows every axis for selection 0, and for 1, 2 or any
        // other value only X, Z or Y respectively.
        if (planMethod(wand) == 0) {
            if (dim != 0) {
                Direction.Axis expected = switch (dim) { case 1 -> Direction.Axis.X; case 2 -> Direction.Axis.Z;
                    default -> Direction.Axis.Y; };
                if (axis != expected) return false;
            }
            return true;
        }
        // Other methods hide the axis along the clicked face's normal, then defer to the parent.
        return axis != face.m_122434_() && super.showAxis(wand, face, axis);
    }

    /** Eligible positions are loaded, not air and carry no block entity. */
    protected boolean eligible(Level level, BlockPos origin, BlockPos pos, Player player) {
        return level.m_46805_(pos) && !level.m_8055_(pos).m_60795_()
                && level.m_7702_(pos) == null;
    }

    public List<BlockPos> blocks(ItemStack wand, Level level, BlockPos origin,
            Direction side, Player player) {
        int method = planMethod(wand);
        // With no plan node nothing is placed; otherwise the three stored extents and the method
        // go to FocusCasting.planned.
        if (method < 0) return List.of();
        return FocusCasting.planned(level, origin, side, area(wand, 'x'), area(wand, 'y'),
                area(wand, 'z'), method);
    }

    public InteractionResultHolder<ItemStack> cast(ItemStack stack, Level level, Player player,
            InteractionHand hand, BlockHitResult hit) {
        var focus = attached(stack);
        var spell = design(focus);
        // Passes without effect when restoration is off, the design is incomplete, the focus still
        // carries PENDING, or the holder is not a CastingWandItem or is a sceptre; because of the
        // short-circuit order, the focus tag is read only after the completeness check.
        if (!FutureFeatures.Group.RESTORATION.enabled() || !spell.complete(capacity)
                || focus.m_41783_().m_128441_(PENDING) || !(stack.m_41720_() instanceof CastingWandItem wand)
                || wand.isSceptre(stack)) return InteractionResultHolder.m_19098_(stack);
        // Sneaking onto a block with an EXCHANGE design samples instead of casting: only the
        // server reads the block, and only a block with no block entity whose pick item is a
        // BlockItem gets stored.
        if (player.m_6144_() && spell.contains(FocusPart.EXCHANGE)
                && hit != null && hit.m_6662_() == HitResult.Type.BLOCK) {
            if (player instanceof ServerPlayer && level.m_7702_(hit.m_82425_()) == null) {
                var sample = level.m_8055_(hit.m_82425_()).getCloneItemStack(
                        hit, level, hit.m_82425_(), player);
                if (sample.m_41720_() instanceof BlockItem) {
                    sample.m_41764_(1);
                    // A single item is stored under "picked" on the wand stack, not on the focus.
                    stack.m_41784_().m_128365_("picked", sample.m_41739_(new CompoundTag()));
                    player.m_5661_(Component.m_237110_(
                            "jalbelio.focus.sample", sample.m_41786_()), true);
                }
            }
            // Reports success on both sides and spends no vis, even when nothing was sampled.
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        if (player instanceof ServerPlayer) {
            // Vis is charged before the spell starts; if the wand cannot pay, the player is told,
            // the use fails and FocusCasting.begin is not reached.
            if (!wand.consumeForPlayer(stack, player, spell.castVis(), false, false, true)) {
                player.m_5661_(Component.m_237115_("jalbelio.focus.vis_missing"), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            FocusCasting.begin((ServerPlayer) player, stack, spell, this);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_,
                    SoundSource.PLAYERS, 0.45f, 1.45f);
        }
        // The client reaches this point without consuming or starting anything and still reports
        // success.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
        var spell = design(stack);
        lines.add(Component.m_237110_("jalbelio.focus.complexity", spell.complexity(), capacity)
                .m_130940_(ChatFormatting.GOLD));
        // PENDING takes priority; a design holding only its root node counts as blank.
        if (stack.m_41782_() && stack.m_41783_().m_128441_(PENDING)) lines.add(Component.m_237115_("jalbelio.focus.resume"));
        else if (spell.nodes().size() == 1) lines.add(Component.m_237115_("jalbelio.focus.blank"));
        else {
            lines.add(Component.m_237110_("jalbelio.focus.delay",
                    String.format(Locale.ROOT, "%.2f", spell.cooldownTicks()/20D)));
            // Walks from the root, node 0, at depth 0.
            appendBranch(lines, spell, 0, 0);
        }
        super.m_7373_(stack, level, lines, flags);
    }

    /**
     * Depth-first: each child gets a gray row indented depth+1 spaces, holding its part label and
     * a key and value for each setting, followed by its own children one level deeper.
     */
    private void appendBranch(List<Component> lines, FocusDesign spell, int index, int depth) {
        for (int child : spell.children(index)) {
            var n = spell.nodes().get(child);
            var row = Component.m_237113_(" ".repeat(depth+1)).m_7220_(Component.m_237115_(n.part().label()));
            for (int i = 0; i < n.settings().size(); i++) {
                // Values are paired by index with the part's declared settings, so a node must not
                // hold more values than its part declares.
                var setting = n.part().settings.get(i);
                row.m_130946_(" ").m_7220_(Component.m_237115_("jalbelio.focus.setting." + setting.key()))
                        .m_130946_(" ").m_7220_(setting.display(n.settings().get(i)));
            }
            lines.add(row.m_130940_(ChatFormatting.GRAY));
            appendBranch(lines, spell, child, depth+1);
        }
    }
}
