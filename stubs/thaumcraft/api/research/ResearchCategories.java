// Stand-in for the host mod's thaumcraft.api.research.ResearchCategories: filters that hide research entries from the categories.
package thaumcraft.api.research;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

import thaumcraft.api.Ranked;

public final class ResearchCategories {
    private static final Ranked<Predicate<String>> FILTERS = new Ranked<>();

    public static void registerEnablementFilter(ResourceLocation id, Predicate<String> researchKeyEnabled) {
        FILTERS.add(id.toString(), 0, researchKeyEnabled);
    }

    /** Host entry: whether the entry shows, i.e. every filter lets it through. */
    public static boolean enabled(String researchKey) {
        for (Predicate<String> filter : FILTERS)
            if (!filter.test(researchKey)) return false;
        return true;
    }
}
