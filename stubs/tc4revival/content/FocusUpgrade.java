// Stand-in for the host mod's tc4revival.content.FocusUpgrade: the focus upgrades by id, including the ones this host offers to add-ons.
package tc4revival.content;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FocusUpgrade {
    private static final Map<String, FocusUpgrade> BY_ID = new ConcurrentHashMap<>();
    public static final FocusUpgrade FRUGAL = register("frugal"), POTENCY = register("potency"), ENLARGE = register("enlarge");

    static {
        for (String id : new String[] {"jalbelio:sticky", "jalbelio:persistent", "jalbelio:blueprint", "jalbelio:ender_link"}) register(id);
    }

    public final String id;

    private FocusUpgrade(String id) { this.id = id; }

    public static FocusUpgrade register(String id) { return BY_ID.computeIfAbsent(id, FocusUpgrade::new); }

    public static FocusUpgrade require(String id) {
        FocusUpgrade upgrade = BY_ID.get(id);
        if (upgrade == null) throw new IllegalArgumentException("Unknown focus upgrade: " + id);
        return upgrade;
    }

    @Override
    public String toString() { return id; }
}
