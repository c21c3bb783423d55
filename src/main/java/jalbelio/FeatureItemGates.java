/*
 * Refuses a wand when off holds for the wand itself or for the stack that WandFocusItem.attached
 * returns for it.
 */
package jalbelio;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import tc4revival.content.WandFocusItem;

/**
 * The wand rule and recharge veto: a wand is refused while it, or the focus attached to it, is
 * an item of this mod whose group is switched off.
 */
public final class FeatureItemGates {
    private FeatureItemGates() {
    }

    public static boolean disabled(ItemStack wand) {
        return off(wand) || off(WandFocusItem.attached(wand));
    }

    private static boolean off(ItemStack stack) {
        var id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Only an id in this mod's namespace counts, and its path goes to
        // FutureFeatures.itemEnabled; an item with no registry id, or another mod's item, never
        // makes a wand refused.
        return id != null && id.m_135827_().equals(LegacyContent.MOD_ID) && !FutureFeatures.itemEnabled(id.m_135815_());
    }
}
