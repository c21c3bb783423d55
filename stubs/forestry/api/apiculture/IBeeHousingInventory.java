// Stand-in for Forestry's forestry.api.apiculture.IBeeHousingInventory: a bee housing's bee slots.
package forestry.api.apiculture;

import net.minecraft.world.item.ItemStack;

public interface IBeeHousingInventory {
    ItemStack getQueen();
}
