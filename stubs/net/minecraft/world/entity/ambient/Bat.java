// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.ambient.Bat: a small flying mob that can rest.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Bat extends Mob {
    private boolean resting;

    public Bat(EntityType<? extends Bat> type, Level level) { super(type, level); }

    /**
     * Holds only max health, without the base mob attributes Minecraft's builder starts from.
     */
    public static AttributeSupplier.Builder m_27455_() { return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 6); }

    public void m_27456_(boolean resting) { this.resting = resting; }
}
