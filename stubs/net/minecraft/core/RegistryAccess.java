// Stand-in for Minecraft 1.20.1's net.minecraft.core.RegistryAccess: passed through to recipes, nothing read from it.
package net.minecraft.core;

public interface RegistryAccess {
}
