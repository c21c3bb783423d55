// Stand-in for the host mod's thaumcraft.api.config.MigratingConfigSpec: a Forge config spec wrapping another, naming a legacy sibling file to migrate from.
package thaumcraft.api.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.IConfigSpec;

public class MigratingConfigSpec implements IConfigSpec<MigratingConfigSpec> {
    private final ForgeConfigSpec spec;
    private String legacyFileName;

    public MigratingConfigSpec(ForgeConfigSpec spec) { this.spec = spec; }

    public MigratingConfigSpec fromSibling(String legacyFileName) {
        this.legacyFileName = legacyFileName;
        return this;
    }

    /** The wrapped spec, which holds the values. */
    public ForgeConfigSpec spec() { return spec; }

    public String legacyFileName() { return legacyFileName; }
}
