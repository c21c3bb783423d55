// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.player.Abilities: a player's game-mode flags.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, f_35935_, f_35937_, mayBuild = true;
}
