// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.OwnableEntity: an entity with an owner (pets).
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

public interface OwnableEntity {
    @Nullable UUID m_21805_();
}
