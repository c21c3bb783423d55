/*
 * Copies every resource under the restored input folder to the matching textures path in the same
 * map. Textures already present are left in place.
 */
package jalbelio.expansion;

import java.util.List;
import java.util.Map;

/**
 * The jalbelio:restored resource converter. Each input under assets/jalbelio/restored/ is added at
 * the same relative path under assets/jalbelio/textures/, where the restored devices and trails
 * read their textures; an entry already there is kept.
 */
public final class RestoredResources {
    private static final String ASSETS = "assets/jalbelio/";
    private static final String INPUT = ASSETS + "restored/";

    private RestoredResources() {
    }

    /// With no restored input present, the map is untouched.
    public static void append(Map<String, byte[]> resources) {
        // Loops over a copy of the keys because the loop adds to the map. For example,
        // assets/jalbelio/restored/block/urn.png is also added as
        // assets/jalbelio/textures/block/urn.png, with the same byte array.
        for (String path : List.copyOf(resources.keySet()))
            if (path.startsWith(INPUT))
                resources.putIfAbsent(ASSETS + "textures/" + path.substring(INPUT.length()), resources.get(path));
    }
}
