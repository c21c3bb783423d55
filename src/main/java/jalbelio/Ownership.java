/*
 * Looks keys up in a two-level map read from the bundled ownership table. The outer key is the
 * kind, and the inner map takes a key to a group name. The table loads once, on the first group
 * call, through the Table holder, and every later call reads the same map.
 */
package jalbelio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Objects;

/**
 * Answers which group owns an item path, a recipe id or a research key, from the bundled table
 * /jalbelio/ownership.json. The table holds Group constant names, such as RESTORATION.
 */
public final class Ownership {
    private Ownership() {
    }

    private static final class Table {
        /**
         * Holder class, so the table loads only on the first lookup. A missing or unreadable file
         * fails at that access.
         */
        private static final Map<String, Map<String, String>> ALL = load();

        private static Map<String, Map<String, String>> load() {
            try (InputStream stream = Objects.requireNonNull(Ownership.class
                    .getResourceAsStream("/jalbelio/ownership.json")); var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, new TypeToken<Map<String, Map<String, String>>>() { }.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Kind is "items" (registry path), "recipes" (full id) or "research" (full key). Null means
     * no group owns the key.
     */
    public static String group(String kind, String key) {
        var table = Table.ALL.get(kind);
        // An unknown kind and an unknown key both give null, so callers can't tell them apart.
        // Example: group("blocks", x) is null for every x unless the file has a blocks section.
        return table == null ? null : table.get(key);
    }
}
