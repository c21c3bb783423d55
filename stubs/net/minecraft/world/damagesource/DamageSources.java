// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSources: factories for damage sources.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Fireball;

public class DamageSources {
    /**
     * Ignores the registries, unlike Minecraft, which looks its damage types up there.
     */
    public DamageSources(RegistryAccess registries) {}

    public DamageSource m_269425_() { return new DamageSource("magic", null, null); }
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) { return new DamageSource("indirectMagic", direct, causing); }
    public DamageSource m_269453_(@Nullable Fireball fireball, @Nullable Entity causing) {
        return new DamageSource(fireball == null ? "unattributedFireball" : "fireball", fireball, causing);
    }
}
