// Stand-in for Minecraft 1.20.1's net.minecraft.sounds.SoundEvents: the vanilla sounds the mod names, registered under minecraft ids.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class SoundEvents {
    public static final SoundEvent f_11862_ = register("entity.evoker.cast_spell");
    public static final SoundEvent f_11887_ = register("block.enchantment_table.use");
    // Two of the amethyst block sounds; which two the names stand for is a guess.
    public static final SoundEvent f_144048_ = register("block.amethyst_block.break");
    public static final SoundEvent f_144052_ = register("block.amethyst_block.place");

    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent sound = SoundEvent.m_262824_(id);
        ForgeRegistries.SOUND_EVENTS.register(id, sound);
        return sound;
    }
}
