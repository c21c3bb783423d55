// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Mob: a living entity that may run AI.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    /**
     * Nothing reads the flag here, unlike Minecraft, which then skips the mob's AI.
     */
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
}
