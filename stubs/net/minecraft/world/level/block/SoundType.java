// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.SoundType: a block's sounds (only the place sound is kept).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_154654_ = new SoundType("amethyst_block");
    private final SoundEvent placeSound;

    private SoundType(String material) { placeSound = SoundEvent.m_262824_(new ResourceLocation("block." + material + ".place")); }

    public SoundEvent m_56777_() { return placeSound; }
}
