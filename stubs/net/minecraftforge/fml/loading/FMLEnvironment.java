// Stand-in for Forge 47's net.minecraftforge.fml.loading.FMLEnvironment: the running physical side, set by the loader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Here the field is writable and always starts as CLIENT; in Forge it is final and set by the
     * loader.
     */
    public static Dist dist = Dist.CLIENT;
}
