// Stand-in for Forge 47's net.minecraftforge.registries.IForgeRegistry: a live id <-> object registry.
package net.minecraftforge.registries;

import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only part of Forge's IForgeRegistry is here; getValues, getEntries and the register overload
 * that takes a String are absent.
 */
public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    /** Used by the vanilla holders and by RegisterEvent. */
    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    @Nullable V getValue(ResourceLocation key);

    @Nullable ResourceLocation getKey(V value);

    Set<ResourceLocation> getKeys();
}
