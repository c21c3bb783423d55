// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffects: the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    /**
     * Bare effects, without the speed and attack-damage modifiers Minecraft gives slowness and
     * weakness.
     */
    public static final MobEffect f_19597_ = register("slowness");
    public static final MobEffect f_19599_ = register("mining_fatigue");
    public static final MobEffect f_19612_ = register("hunger");
    public static final MobEffect f_19613_ = register("weakness");
    public static final MobEffect f_19615_ = register("wither");
    public static final MobEffect f_19590_ = register("unluck");

    private static MobEffect register(String path) {
        MobEffect effect = new MobEffect();
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("minecraft", path), effect);
        return effect;
    }
}
