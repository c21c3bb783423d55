// Stand-in for the host mod's tc4revival.aspect.AspectCatalog: known aspects by tag, and their breakdown into primals.
package tc4revival.aspect;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class AspectCatalog {
    public enum Reduction { SUM }

    private final Map<String, Aspect> aspects = new LinkedHashMap<>();

    /** Registers an aspect made of the given (already registered) components; none for a primal. */
    public Aspect register(String tag, int color, String... components) {
        Aspect aspect = new Aspect(tag, color, Arrays.stream(components).map(this::require).toList());
        aspects.put(tag, aspect);
        return aspect;
    }

    public Optional<Aspect> find(String tag) { return Optional.ofNullable(aspects.get(tag)); }

    public Aspect require(String tag) {
        return find(tag).orElseThrow(() -> new IllegalArgumentException("Unknown aspect: " + tag));
    }

    /** Each compound is broken down recursively; SUM adds up the primal amounts. */
    public AspectAmounts toPrimals(AspectAmounts in, Reduction mode) {
        AspectAmounts out = new AspectAmounts();
        in.view().forEach((aspect, amount) -> reduce(aspect, amount, out));
        return out;
    }

    private static void reduce(Aspect aspect, int amount, AspectAmounts out) {
        if (aspect.primal()) out.add(aspect, amount);
        else for (Aspect part : aspect.components) reduce(part, amount, out);
    }
}
