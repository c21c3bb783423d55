// Stand-in for the host mod's thaumcraft.api.wands.WandRechargePolicies: vetoes against recharging a wand.
package thaumcraft.api.wands;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import thaumcraft.api.Ranked;

public final class WandRechargePolicies {
    private static final Ranked<Predicate<ItemStack>> VETOES = new Ranked<>();

    public static void registerVeto(ResourceLocation id, Predicate<ItemStack> veto) { VETOES.add(id.toString(), 0, veto); }

    /** Host entry (before a wand recharges): whether any veto holds. */
    public static boolean vetoed(ItemStack wand) {
        for (Predicate<ItemStack> veto : VETOES)
            if (veto.test(wand)) return true;
        return false;
    }
}
