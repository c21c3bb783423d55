// Stand-in for the host mod's tc4revival.aspect.AspectAmounts: aspect amounts in insertion order.
package tc4revival.aspect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AspectAmounts {
    private final LinkedHashMap<Aspect, Integer> amounts = new LinkedHashMap<>();

    /** Adds amount (negative removes); an aspect that reaches 0 is dropped. Returns this. */
    public AspectAmounts add(Aspect aspect, int amount) {
        int total = amount(aspect) + amount;
        if (total > 0) amounts.put(aspect, total);
        else amounts.remove(aspect);
        return this;
    }

    public int amount(Aspect aspect) { return amounts.getOrDefault(aspect, 0); }

    public Set<Aspect> aspects() { return Collections.unmodifiableSet(amounts.keySet()); }

    public Map<Aspect, Integer> view() { return Collections.unmodifiableMap(amounts); }

    public int total() { return amounts.values().stream().mapToInt(Integer::intValue).sum(); }
}
