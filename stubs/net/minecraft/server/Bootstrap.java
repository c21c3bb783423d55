// Stand-in for Minecraft 1.20.1's net.minecraft.server.Bootstrap: loads the vanilla holders so they register their objects.
package net.minecraft.server;

public class Bootstrap {
    private static final String[] HOLDERS = { "net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.level.material.Fluids", "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.core.particles.ParticleTypes",
            "net.minecraft.world.inventory.MenuType", "net.minecraft.world.item.crafting.RecipeType",
            "net.minecraft.world.item.crafting.RecipeSerializer" };
    private static boolean done;

    /**
     * Minecraft's bootstrap also fills the built-in registries and dispenser behaviours. This one
     * only loads the listed classes.
     */
    public static void m_135870_() {
        if (done) return;
        done = true;
        for (String name : HOLDERS) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException missing) {
                // Holders this stand-in set has no file for are skipped.
            }
        }
    }
}
