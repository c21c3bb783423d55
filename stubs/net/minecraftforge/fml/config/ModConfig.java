// Stand-in for Forge 47's net.minecraftforge.fml.config.ModConfig: one registered config file.
package net.minecraftforge.fml.config;

public class ModConfig {
    private final String fileName;

    public ModConfig(String fileName) { this.fileName = fileName; }

    public String getFileName() { return fileName; }

    /**
     * Forge's ModConfig.Type also has COMMON and CLIENT.
     */
    public enum Type { SERVER }
}
