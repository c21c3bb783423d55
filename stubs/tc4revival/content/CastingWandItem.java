// Stand-in for the host mod's tc4revival.content.CastingWandItem: a wand holding centivis per primal on its stack; using it casts the attached focus.
package tc4revival.content;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import tc4revival.aspect.Aspect;

import thaumcraft.api.wands.MagicOperationRules;
import thaumcraft.api.wands.WandRechargePolicies;

public class CastingWandItem extends Item {
    public record SpellContext(double effectMultiplier) {}

    private final int capacity;
    private final boolean staff, sceptre;

    /** capacity is in centivis per primal. */
    public CastingWandItem(int capacity, boolean staff, boolean sceptre) {
        super(new Item.Properties());
        this.capacity = capacity;
        this.staff = staff;
        this.sceptre = sceptre;
    }

    public boolean isStaff(ItemStack wand) { return staff; }

    public boolean isSceptre(ItemStack wand) { return sceptre; }

    /** A wand used from storage rather than held, marked by the host with "VirtualConduit". */
    public boolean isVirtualConduit(ItemStack wand) { return wand.m_41783_() != null && wand.m_41783_().m_128471_("VirtualConduit"); }

    public static int vis(ItemStack wand, Aspect aspect) {
        CompoundTag tag = wand.m_41737_("vis");
        return tag == null ? 0 : tag.m_128451_(aspect.tag());
    }

    /** Host entry: charges up to amount centivis of aspect; returns what was added, 0 when a policy vetoes. */
    public int recharge(ItemStack wand, Aspect aspect, int amount) {
        if (WandRechargePolicies.vetoed(wand)) return 0;
        int added = Math.max(0, Math.min(amount, capacity - vis(wand, aspect)));
        wand.m_41698_("vis").m_128405_(aspect.tag(), vis(wand, aspect) + added);
        return added;
    }

    public int focusUpgrade(ItemStack wand, FocusUpgrade upgrade) { return WandFocusItem.upgradeLevel(WandFocusItem.attached(wand), upgrade.id); }

    public int focusPotency(ItemStack wand, Player player) { return focusUpgrade(wand, FocusUpgrade.POTENCY); }

    public SpellContext spellContext(ItemStack wand, Player player) { return new SpellContext(1.0); }

    /**
     * Whether the wand holds every cost (centivis); only with commit are they taken. This stand-in
     * gives no discounts, so the free and crafting flags change nothing.
     */
    public boolean consumeForPlayer(ItemStack wand, Player player, Map<Aspect, Integer> costs, boolean free, boolean crafting, boolean commit) {
        for (Map.Entry<Aspect, Integer> cost : costs.entrySet())
            if (vis(wand, cost.getKey()) < cost.getValue()) return false;
        if (commit)
            costs.forEach((aspect, cost) -> wand.m_41698_("vis").m_128405_(aspect.tag(), vis(wand, aspect) - cost));
        return true;
    }

    /** Casts the attached focus, once the operation rules allow it; hit is null in the air. */
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack focus = WandFocusItem.attached(wand);
        if (!(focus.m_41720_() instanceof WandFocusItem item)) return InteractionResultHolder.m_19098_(wand);
        if (!MagicOperationRules.check(new MagicOperationRules.Context(wand, player)).allowed()) return InteractionResultHolder.m_19100_(wand);
        return item.cast(wand, level, player, hand, hit);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return cast(player.m_21120_(hand), level, player, hand, null);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        if (context.m_43723_() == null) return InteractionResult.PASS;
        BlockHitResult hit = new BlockHitResult(context.m_43720_(), context.m_43719_(), context.m_8083_(), context.m_43721_());
        return cast(context.m_43722_(), context.m_43725_(), context.m_43723_(), context.m_43724_(), hit).m_19089_();
    }

    @Override
    public boolean m_142207_(ItemStack wand, Slot slot, ClickAction action, Player player) {
        ItemStack focus = WandFocusItem.attached(wand);
        return focus.m_41720_() instanceof WandFocusItem item && item.wandStackedOnSlot(wand, focus, slot, action, player);
    }

    /** Host entry for the focus key: hands the press to the toggle of the focus on the held wand. */
    public static boolean focusKey(ServerPlayer player, InteractionHand hand, boolean shifted) {
        ItemStack wand = player.m_21120_(hand), focus = WandFocusItem.attached(wand);
        return wand.m_41720_() instanceof CastingWandItem && focus.m_41720_() instanceof WandFocusItem item
            && item.toggle(wand, focus, player, shifted);
    }
}
