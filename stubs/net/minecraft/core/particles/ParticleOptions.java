// Stand-in for Minecraft 1.20.1's net.minecraft.core.particles.ParticleOptions: what a particle call names; nothing is drawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
