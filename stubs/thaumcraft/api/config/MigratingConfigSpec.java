// Stand-in for the host mod's thaumcraft.api.config.MigratingConfigSpec: a Forge config spec wrapping another, naming a legacy sibling file to migrate from.
package thaumcraft.api.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.IConfigSpec;

public class MigratingConfigSpec implements IConfigSpec<MigratingConfigSpec> {
    public MigratingConfigSpec(ForgeConfigSpec spec) {}

    /** No file is read, so there is nothing to migrate. */
    public MigratingConfigSpec fromSibling(String legacyFileName) { return this; }
}
