// Stand-in for Forge 47's net.minecraftforge.registries.ForgeRegistry: one registry per registry key, found by the key's location.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * There are no numeric ids and no locking in this stub, so register works at any time; Forge's
 * throws once the registry is frozen.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    /** Every registry of the run, in creation order. */
    public static final Map<ResourceLocation, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    private static final Map<String, String> DEFAULT_KEYS = Map.of("minecraft:item", "minecraft:air", "minecraft:block", "minecraft:air", "minecraft:fluid", "minecraft:empty");

    private final ResourceKey<Registry<V>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();

    private ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        String defaultKey = DEFAULT_KEYS.get(key.m_135782_().toString());
        this.defaultKey = defaultKey == null ? null : ResourceLocation.parse(defaultKey);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(key.m_135782_(), k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key));
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    public ResourceLocation getRegistryName() { return key.m_135782_(); }

    @Override
    public void register(ResourceLocation id, V value) {
        byKey.put(id, value);
        byValue.put(value, id);
    }

    /** A missing id now resolves to the target's id (MissingMappingsEvent.Mapping.remap). */
    void addAlias(ResourceLocation from, ResourceLocation to) { aliases.put(from, to); }

    @Override public boolean containsKey(ResourceLocation id) { return byKey.containsKey(id); }

    @Override
    public V getValue(ResourceLocation id) {
        // Only one alias step is taken in this stub; Forge follows a chain of aliases until it
        // finds a value.
        V value = byKey.get(aliases.getOrDefault(id, id));
        return value != null || defaultKey == null ? value : byKey.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(V value) {
        ResourceLocation id = byValue.get(value);
        return id != null ? id : defaultKey;
    }

    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byKey.keySet()); }
}
