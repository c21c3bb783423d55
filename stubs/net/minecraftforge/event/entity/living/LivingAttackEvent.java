// Stand-in for Forge 47's net.minecraftforge.event.entity.living.LivingAttackEvent: posted as a living entity is hurt; cancelling prevents the damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingAttackEvent extends LivingEvent {
    /**
     * Unlike Forge's LivingAttackEvent, no damage amount is carried, so there is no getAmount.
     */
    private final DamageSource source;

    public LivingAttackEvent(LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    public DamageSource getSource() { return source; }
}
