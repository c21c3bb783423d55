// Stand-in for Forge 47's net.minecraftforge.fml.config.IConfigSpec: a config specification.
package net.minecraftforge.fml.config;

/**
 * Declares nothing, unlike Forge's IConfigSpec, which has methods to accept and correct a loaded
 * config.
 */
public interface IConfigSpec<T extends IConfigSpec<T>> {}
