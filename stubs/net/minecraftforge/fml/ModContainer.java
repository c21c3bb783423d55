// Stand-in for Forge 47's net.minecraftforge.fml.ModContainer: holds a loaded mod's info.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;

public class ModContainer {
    private final IModInfo info;

    public ModContainer(IModInfo info) { this.info = info; }

    public IModInfo getModInfo() { return info; }
}
