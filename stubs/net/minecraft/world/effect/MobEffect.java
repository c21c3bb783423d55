// Stand-in for Minecraft 1.20.1's net.minecraft.world.effect.MobEffect: a status effect kind.
package net.minecraft.world.effect;

public class MobEffect {
    /**
     * Takes no category or color, unlike Minecraft's constructor.
     */
    protected MobEffect() {}
}
