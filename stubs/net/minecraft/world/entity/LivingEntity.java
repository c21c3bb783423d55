// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.LivingEntity: health, damage, effects and hands.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;
    private final float maxHealth;
    private float health, lastHurt;
    private int invulnerableTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier attributes = ForgeHooks.getAttributesView().get(type);
        // Fixed at the base value, so nothing changes max health later, unlike Minecraft's
        // attribute map with its modifiers.
        maxHealth = (float) (attributes == null ? Attributes.f_22276_.m_22082_() : attributes.getBaseValue(Attributes.f_22276_));
        health = maxHealth;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (invulnerableTime > 0) invulnerableTime--;
        effects.values().removeIf(effect -> !effect.tickDown());
    }

    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    @Override public boolean m_6087_() { return !m_213877_(); }

    public float m_21223_() { return health; }
    public float m_21233_() { return maxHealth; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(maxHealth, health)); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    /**
     * Always false here; Minecraft returns true for undead mobs.
     */
    public boolean m_21222_() { return false; }

    protected void m_6135_() { m_20256_(new Vec3(m_20184_().f_82479_, .42, m_20184_().f_82481_)); }

    /** Posts the Forge attack event first; within half of the 20-tick invulnerability only a bigger hit lands, and only its excess. */
    @Override public boolean m_6469_(DamageSource source, float amount) {
        // No armor, resistance, shield or death handling here, unlike Minecraft's hurt.
        if (!ForgeHooks.onLivingAttack(this, source, amount) || m_9236_().f_46443_ || health <= 0) return false;
        float dealt = amount;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else invulnerableTime = 20;
        lastHurt = amount;
        m_21153_(health - dealt);
        return true;
    }

    public void m_147240_(double strength, double x, double z) {
        if (strength <= 0) return;
        Vec3 motion = m_20184_(), push = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        // Always lifts and ignores knockback resistance, while Minecraft raises motion only on the
        // ground and scales strength by that resistance.
        m_20256_(new Vec3(motion.f_82479_ / 2 - push.f_82479_, Math.min(.4, motion.f_82480_ / 2 + strength), motion.f_82481_ / 2 - push.f_82481_));
    }

    /** Keeps the stronger, then the longer, of an old and a new instance of one effect. */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = effects.get(effect.m_19544_());
        if (old != null && (old.m_19564_() > effect.m_19564_() || old.m_19564_() == effect.m_19564_() && old.m_19557_() >= effect.m_19557_())) return false;
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }
    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21206_() { return offHand; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) mainHand = stack; else offHand = stack; }
}
