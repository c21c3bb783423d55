// Stand-in for the host mod's thaumcraft.api.wands.ItemFocusBasic: the API base of a plain focus, with its upgrade lookups.
package thaumcraft.api.wands;

import net.minecraft.world.item.ItemStack;

import tc4revival.content.WandFocusItem;

public abstract class ItemFocusBasic extends WandFocusItem {
    public ItemFocusBasic() {}

    /** The level of the upgrade on the focus, 0 without it. */
    public int getUpgradeLevel(ItemStack focus, String upgradeId) { return upgradeLevel(focus, upgradeId); }
}
