// Stand-in for Minecraft 1.20.1's net.minecraft.resources.ResourceLocation (with Forge's parse/fromNamespaceAndPath): a validated namespace:path id.
package net.minecraft.resources;

import javax.annotation.Nullable;

import net.minecraft.ResourceLocationException;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
        // One exception with a combined message covers both a bad namespace and a bad path,
        // whereas Minecraft throws separate namespace and path messages; a null namespace also
        // fails here with NullPointerException, while Minecraft treats it as empty and uses
        // minecraft.
        if (!valid(this.namespace, false) || !valid(path, true))
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace or [a-z0-9/._-] in path of location: " + this.namespace + ":" + path);
    }

    // "path" alone takes the minecraft namespace; text after the first ':' is the path.
    public ResourceLocation(String location) {
        this(location.indexOf(':') > 0 ? location.substring(0, location.indexOf(':')) : "", location.substring(location.indexOf(':') + 1));
    }

    public static ResourceLocation parse(String location) { return new ResourceLocation(location); }
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    @Nullable
    public static ResourceLocation m_135820_(String location) {
        try {
            return new ResourceLocation(location);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    private static boolean valid(String text, boolean path) {
        for (char c : text.toCharArray())
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) return false;
        return true;
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    @Override public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
