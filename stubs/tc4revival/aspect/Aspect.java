// Stand-in for the host mod's tc4revival.aspect.Aspect: one canonical instance per tag, handed out by the catalog.
package tc4revival.aspect;

import java.util.List;

public final class Aspect {
    private final String tag;
    private final int color;
    final List<Aspect> components;

    Aspect(String tag, int color, List<Aspect> components) {
        this.tag = tag;
        this.color = color;
        this.components = components;
    }

    public String tag() { return tag; }

    public int color() { return color; }

    public String displayName() { return Character.toUpperCase(tag.charAt(0)) + tag.substring(1); }

    public boolean primal() { return components.isEmpty(); }

    @Override
    public String toString() { return tag; }
}
