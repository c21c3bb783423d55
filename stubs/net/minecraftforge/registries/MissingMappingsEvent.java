// Stand-in for Forge 47's net.minecraftforge.registries.MissingMappingsEvent: ids a world names that its registry lacks.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class MissingMappingsEvent extends Event {
    private final ForgeRegistry<?> registry;
    private final List<Mapping<?>> mappings;

    /** Host: the missing ids of one registry, as a world load finds them. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, Collection<ResourceLocation> missing) {
        this.registry = ForgeRegistry.of((ResourceKey) key);
        this.mappings = missing.stream().<Mapping<?>>map(id -> new Mapping(registry, id)).toList();
    }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        if (!registryKey.m_135782_().equals(registry.getRegistryName())) return List.of();
        return mappings.stream().filter(m -> m.key.m_135827_().equals(namespace)).map(m -> (Mapping<T>) m).toList();
    }

    /**
     * Only remap is offered in this stub, and it takes effect at once. Forge's Mapping also has
     * ignore, warn and fail, and it applies the chosen action after the event.
     */
    public static class Mapping<T> {
        private final ForgeRegistry<T> registry;
        private final ResourceLocation key;

        Mapping(ForgeRegistry<T> registry, ResourceLocation key) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceLocation getKey() { return key; }

        /** The missing id now resolves to the target through the registry. */
        public void remap(T target) {
            ResourceLocation to = registry.getKey(target);
            if (to == null || !registry.containsKey(to)) throw new IllegalArgumentException("Cannot remap " + key + " to an unregistered value");
            registry.addAlias(key, to);
        }
    }
}
