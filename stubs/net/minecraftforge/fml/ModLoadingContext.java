// Stand-in for Forge 47's net.minecraftforge.fml.ModLoadingContext: keeps the configs the mod registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        // Unlike Forge, the type and spec are dropped: only the file name is kept, and no config
        // is loaded.
        configs.add(new ModConfig(fileName));
    }

    /** Host: the configs registered so far, in order. */
    public List<ModConfig> getConfigs() { return configs; }
}
