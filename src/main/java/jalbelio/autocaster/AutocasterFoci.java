/*
 * Decides what an autocaster accepts, by type checks on the stack and on its attached focus. range
 * gives the reach in blocks, and acceptsWand needs a positive reach. A wand with any other focus,
 * or an inscribed design whose attackRange is zero or less, is therefore refused.
 */
package jalbelio.autocaster;

import net.minecraft.world.item.ItemStack;

import tc4revival.content.CastingWandItem;
import tc4revival.content.WandFocusItem;

import jalbelio.foci.ShardFocusItem;
import jalbelio.inscription.InscribedFocus;

/** Which wands and batteries an autocaster takes, and how far the wand's focus reaches. */
public final class AutocasterFoci {
    /** A wand whose attached focus can be aimed at a target from a distance. */
    public static boolean acceptsWand(ItemStack stack) {
        return stack.m_41720_() instanceof CastingWandItem && range(stack) > 0;
    }

    /** Any wand can serve as a battery; its stored vis charges the casting wand. */
    public static boolean acceptsBattery(ItemStack stack) {
        // There is no range check here: a battery only gives vis, so a wand with no focus still
        // qualifies.
        return stack.m_41720_() instanceof CastingWandItem;
    }

    /**
     * Blocks at which the attached focus can hit: an inscribed focus's attack range, 32 for the
     * shard focus, which picks its target up to 32 blocks along the look, and 0 for any other.
     */
    public static double range(ItemStack wand) {
        ItemStack focus = WandFocusItem.attached(wand);
        if (focus.m_41720_() instanceof InscribedFocus) return InscribedFocus.design(focus).attackRange();
        return focus.m_41720_() instanceof ShardFocusItem ? 32 : 0;
    }

    private AutocasterFoci() {}
}
