// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.Fireball: the fireball projectile type (named only as a damage cause).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Fireball extends Projectile {
    protected Fireball(EntityType<? extends Fireball> type, Level level) { super(type, level); }
}
