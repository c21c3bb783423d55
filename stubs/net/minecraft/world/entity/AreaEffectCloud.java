// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.AreaEffectCloud: a lingering cloud that gives its effects to living entities inside.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    @Nullable private LivingEntity owner;
    private float radius = 3;
    private int duration = 600, waitTime = 20;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) { super(type, level); }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.AREA_EFFECT_CLOUD, level);
        m_6034_(x, y, z);
    }

    public void m_19718_(@Nullable LivingEntity owner) { this.owner = owner; }
    public void m_19712_(float radius) { this.radius = radius; }
    public void m_19734_(int duration) { this.duration = duration; }
    public void m_19740_(int waitTime) { this.waitTime = waitTime; }
    /**
     * Ignored in this stub; Minecraft stores the color in the entity's synced data.
     */
    public void m_19714_(int color) {}
    public void m_19716_(MobEffectInstance effect) { effects.add(effect); }

    /** After the wait, every 5 ticks gives a fresh copy of each effect to living entities within the radius; gone after wait plus duration. */
    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (f_19797_ >= waitTime + duration) { m_146870_(); return; }
        if (f_19797_ < waitTime || f_19797_ % 5 != 0) return;
        AABB box = new AABB(m_20185_() - radius, m_20186_(), m_20189_() - radius, m_20185_() + radius, m_20186_() + .5, m_20189_() + radius);
        for (LivingEntity target : m_9236_().m_45976_(LivingEntity.class, box)) {
            double dx = target.m_20185_() - m_20185_(), dz = target.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > radius * radius) continue;
            // Copies keep the full duration and reach every target each 5 ticks, unlike Minecraft,
            // which quarters durations and waits a reapplication delay per entity.
            for (MobEffectInstance effect : effects)
                target.m_147207_(new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_()), owner);
        }
    }
}
