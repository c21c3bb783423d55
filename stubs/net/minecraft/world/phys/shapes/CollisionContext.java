// Stand-in for Minecraft 1.20.1's net.minecraft.world.phys.shapes.CollisionContext: who a shape query is for (plain).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext m_82749_() { return new CollisionContext() {}; }
    /**
     * Ignores the entity, unlike the real entity-aware context.
     */
    static CollisionContext m_82750_(Entity entity) { return new CollisionContext() {}; }
}
