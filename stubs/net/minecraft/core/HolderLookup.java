// Stand-in for Minecraft 1.20.1's net.minecraft.core.HolderLookup: a HolderGetter over one registry (Level.holderLookup).
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
}
