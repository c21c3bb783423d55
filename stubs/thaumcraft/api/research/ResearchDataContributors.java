// Stand-in for the host mod's thaumcraft.api.research.ResearchDataContributors: rewriters of the research JSON, run by phase and priority.
package thaumcraft.api.research;

import java.util.function.UnaryOperator;

import com.google.gson.JsonObject;

import thaumcraft.api.Ranked;

public final class ResearchDataContributors {
    public enum Phase { BEFORE_ADDITIONS }

    private static final Ranked<UnaryOperator<JsonObject>> BEFORE_ADDITIONS = new Ranked<>();

    public static void register(String id, int priority, Phase phase, UnaryOperator<JsonObject> contributor) {
        BEFORE_ADDITIONS.add(id, priority, contributor);
    }

    /** Host entry (loading the research data): each contributor gets the previous one's result. */
    public static JsonObject apply(JsonObject source) {
        for (UnaryOperator<JsonObject> contributor : BEFORE_ADDITIONS) source = contributor.apply(source);
        return source;
    }
}
