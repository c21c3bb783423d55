// Stand-in for the host mod's tc4revival.content.WandFocusItem: base of every focus; the focus rides on the wand stack's NBT, its upgrades on its own.
package tc4revival.content;

import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import tc4revival.aspect.Aspect;

public abstract class WandFocusItem extends Item {
    protected WandFocusItem() { super(new Item.Properties()); }

    /** A copy of the focus on the wand, or EMPTY; edits stand only once attach puts it back. */
    public static ItemStack attached(ItemStack wand) {
        CompoundTag tag = wand.m_41737_("focus");
        return tag == null ? ItemStack.f_41583_ : ItemStack.m_41712_(tag);
    }

    public static void attach(ItemStack wand, ItemStack focus) {
        if (focus.m_41619_()) wand.m_41749_("focus");
        else wand.m_41784_().m_128365_("focus", focus.m_41739_(new CompoundTag()));
    }

    public static int upgradeLevel(ItemStack focus, String upgradeId) {
        CompoundTag tag = focus.m_41737_("upgrade");
        return tag == null ? 0 : tag.m_128451_(upgradeId);
    }

    public static void upgrade(ItemStack focus, FocusUpgrade upgrade, int level) {
        focus.m_41698_("upgrade").m_128405_(upgrade.id, level);
    }

    public abstract int color(ItemStack focus);

    public abstract String sortingPrefix();

    public abstract int cooldownMillis(ItemStack focus);

    /** Centivis per cast. */
    public abstract Map<Aspect, Integer> costs(ItemStack focus);

    public abstract List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank);

    /** hit is the clicked block, or null when the wand is used in the air. */
    public abstract InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult hit);

    /** The focus key; returns whether the focus handled it. */
    public boolean toggle(ItemStack wand, ItemStack focus, ServerPlayer player, boolean shifted) { return false; }

    /** The wand, carried in a menu, clicked onto a slot. */
    public boolean wandStackedOnSlot(ItemStack wand, ItemStack focus, Slot slot, ClickAction action, Player player) { return false; }
}
