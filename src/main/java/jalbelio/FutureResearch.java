/*
 * Merges entries from a bundled JSON file into a research section, reading the file once and
 * lazily through the Bundled holder. apply first collects the keys already in the section. It then
 * walks the bundled section in file order, drops entries whose mods are not all accepted by loaded
 * and entries whose key has already been seen, and appends deep copies of the rest.
 */
package jalbelio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Merges this mod's bundled research (/jalbelio/research.json) into the research data. Each
 * section is an array of objects with a "key"; an optional "mods" array names the mods the entry
 * needs.
 */
public final class FutureResearch {
    private FutureResearch() {
    }

    private static final class Bundled {
        /**
         * Holder class, so the bundled research loads only on the first contribution.
         */
        private static final JsonObject ALL = load();

        private static JsonObject load() {
            // A missing resource makes requireNonNull throw during the holder's class
            // initialisation, so the first apply call fails instead of merging nothing.
            try (InputStream stream = Objects.requireNonNull(FutureResearch.class
                    .getResourceAsStream("/jalbelio/research.json")); var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Returns existing (a new array when it is null) with the bundled entries of the section
     * added. Entries whose mods are not all loaded, and keys already present, are skipped.
     * Copies are added, so later edits to the data never reach the bundled entries.
     */
    public static JsonElement apply(String section, JsonArray existing, Predicate<String> loaded) {
        // A non-null existing array is changed in place and returned, so the caller's own array
        // gains the entries as well.
        var merged = existing == null ? new JsonArray() : existing;
        var keys = new HashSet<String>();
        for (var entry : merged) keys.add(entry.getAsJsonObject().get("key").getAsString());
        for (var element : Bundled.ALL.getAsJsonArray(section)) {
            var entry = element.getAsJsonObject();
            var mods = entry.getAsJsonArray("mods");
            // An entry with no mods array always passes. An empty mods array passes too, since
            // allMatch over no elements is true.
            if (mods != null && !mods.asList().stream().map(JsonElement::getAsString).allMatch(loaded)) continue;
            // keys also records bundled keys as they are added, so a key listed twice in the
            // bundle is added once. Example: existing [a] with bundle [a, b, b] gives [a, b].
            if (keys.add(entry.get("key").getAsString())) merged.add(entry.deepCopy());
        }
        return merged;
    }
}
