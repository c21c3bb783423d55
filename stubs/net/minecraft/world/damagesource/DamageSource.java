// Stand-in for Minecraft 1.20.1's net.minecraft.world.damagesource.DamageSource: a damage kind with its entities.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String msgId;
    @Nullable private final Entity direct, causing;

    /**
     * Takes a message id string here, where Minecraft's DamageSource takes a registered damage
     * type.
     */
    public DamageSource(String msgId, @Nullable Entity direct, @Nullable Entity causing) {
        this.msgId = msgId;
        this.direct = direct;
        this.causing = causing;
    }

    @Nullable public Entity m_7640_() { return direct; }
    @Nullable public Entity m_7639_() { return causing; }
}
