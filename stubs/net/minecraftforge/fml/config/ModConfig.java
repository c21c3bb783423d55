// Stand-in for Forge 47's net.minecraftforge.fml.config.ModConfig: one registered config file and its spec.
package net.minecraftforge.fml.config;

public class ModConfig {
    private final Type type;
    private final IConfigSpec<?> spec;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec<?> spec, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public Type getType() { return type; }

    public IConfigSpec<?> getSpec() { return spec; }

    public String getFileName() { return fileName; }

    public enum Type { COMMON, CLIENT, SERVER }
}
