// Stand-in for the host mod's tc4revival.content.TradeFocusItem: only its reading of the material picked onto a wand.
package tc4revival.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class TradeFocusItem {
    /** The stack recorded under "picked" on the wand, or EMPTY. */
    public static ItemStack picked(ItemStack wand) {
        CompoundTag tag = wand.m_41783_();
        return tag == null || !tag.m_128441_("picked") ? ItemStack.f_41583_ : ItemStack.m_41712_(tag.m_128469_("picked"));
    }
}
