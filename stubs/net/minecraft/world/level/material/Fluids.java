// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.material.Fluids: the vanilla fluids (empty and still water).
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class Fluids {
    public static final Fluid f_76191_ = register("empty", new Fluid() {
        public Item m_6859_() { return Items.f_41852_; }
    });
    public static final Fluid f_76193_ = register("water", new Fluid() {
        public Item m_6859_() { return Items.f_42447_; }
    });

    private static Fluid register(String path, Fluid fluid) {
        ForgeRegistries.FLUIDS.register(new ResourceLocation("minecraft", path), fluid);
        return fluid;
    }
}
