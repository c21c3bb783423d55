/*
 * Checks how the mod's bundled research is merged into the host's research data, and how
 * FutureResearch hands out catalog entries. The first test passes a host document that already
 * holds one category entry. It inspects the merged categories, pages and recipes arrays, then
 * toggles CelestialScanning to see one category follow it.
 */
package jalbelio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

import thaumcraft.api.research.ResearchCategories;
import thaumcraft.api.research.ResearchDataContributors;

import jalbelio.api.CelestialScanning;

class ResearchTest {
    static List<String> keys(JsonElement entries) {
        // Each element must be an object with a string key; anything else throws.
        return ((JsonArray) entries).asList().stream().map(e -> e.getAsJsonObject().get("key").getAsString()).toList();
    }

    @Test
    void contributorMergesBundledResearch() {
        TestHost.start();
        var data = ResearchDataContributors.apply(JsonParser.parseString(
            "{\"categories\":[{\"key\":\"jalbelio:M_FOCAL_ARTS\",\"category\":\"host\"}]}").getAsJsonObject());
        var categories = keys(data.get("categories"));
        // The 19 includes the host's own entry, which stays first and keeps its category.
        assertEquals(19, categories.size());
        assertTrue(categories.containsAll(List.of("jalbelio:INSCRIPTION_BOLT", "thaumicomniverse:RESTORED_CELESTIAL")));
        // Entries whose mods aren't loaded are left out. This blueprint entry is in the full
        // catalog, as the second test shows.
        assertFalse(categories.contains("jalbelio:FOCUSBUILDER_BLUEPRINT"));
        assertEquals("host", data.getAsJsonArray("categories").get(0).getAsJsonObject().get("category").getAsString());
        assertEquals(19, keys(data.get("pages")).size());
        assertEquals(0, data.getAsJsonArray("recipes").size());
        CelestialScanning.setSuppressed(true);
        assertFalse(ResearchCategories.enabled("thaumicomniverse:RESTORED_CELESTIAL"));
        CelestialScanning.setSuppressed(false);
        assertTrue(ResearchCategories.enabled("thaumicomniverse:RESTORED_CELESTIAL"));
    }

    @Test
    void entriesNeedTheirModsAndAreCopies() {
        // A predicate that accepts every mod gives the full catalog.
        var all = (JsonArray) FutureResearch.apply("research_catalog", null, mod -> true);
        assertTrue(keys(all).contains("jalbelio:FOCUSBUILDER_BLUEPRINT"));
        // Editing the returned array must not change later calls: each call yields fresh copies,
        // so the first key reads the same again.
        all.get(0).getAsJsonObject().addProperty("key", "edited");
        assertEquals("jalbelio:M_FOCAL_ARTS", keys(FutureResearch.apply("research_catalog", null, mod -> true)).get(0));
    }
}
