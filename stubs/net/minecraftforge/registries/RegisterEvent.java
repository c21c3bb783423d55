// Stand-in for Forge 47's net.minecraftforge.registries.RegisterEvent: posted on the mod bus once per registry.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {
    private final ForgeRegistry<?> registry;

    public RegisterEvent(ForgeRegistry<?> registry) { this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registry.getRegistryKey(); }

    @SuppressWarnings("unchecked")
    public <T> IForgeRegistry<T> getForgeRegistry() { return (IForgeRegistry<T>) registry; }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> valueSupplier) {
        if (registryKey.m_135782_().equals(registry.getRegistryName())) ((ForgeRegistry<T>) registry).register(name, valueSupplier.get());
    }
}
