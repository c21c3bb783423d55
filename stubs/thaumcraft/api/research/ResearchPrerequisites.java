// Stand-in for the host mod's thaumcraft.api.research.ResearchPrerequisites: rewriters of each research entry's parents.
package thaumcraft.api.research;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import thaumcraft.api.Ranked;

public final class ResearchPrerequisites {
    public record Parents(List<String> visible, List<String> hidden) {}

    public interface Rewriter {
        /** catalog maps every entry key to its parents as loaded. */
        Parents rewrite(String entry, Map<String, Parents> catalog, Parents parents);
    }

    private static final Ranked<Rewriter> REWRITERS = new Ranked<>();

    public static void register(ResourceLocation id, Rewriter rewriter) { REWRITERS.add(id.toString(), 0, rewriter); }

    /** Host entry: the entry's parents after every rewriter, in turn. */
    public static Parents apply(String entry, Map<String, Parents> catalog, Parents parents) {
        for (Rewriter rewriter : REWRITERS) parents = rewriter.rewrite(entry, catalog, parents);
        return parents;
    }
}
