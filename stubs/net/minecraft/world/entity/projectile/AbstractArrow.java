// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.projectile.AbstractArrow: a falling projectile that hurts the first living entity on its path.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private boolean inGround;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround || m_9236_().f_46443_) return;
        Vec3 from = m_20182_(), to = from.m_82549_(m_20184_());
        HitResult block = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        EntityHitResult hit = ProjectileUtil.m_150175_(m_9236_(), this, from, to, new AABB(from, to).m_82400_(1),
            e -> e instanceof LivingEntity && e.m_6084_() && !e.m_20191_().m_82390_(from), 0.3F);
        if (hit != null) {
            if (!ForgeEventFactory.onProjectileImpact(this, hit))
                hit.m_82443_().m_6469_(new DamageSource("arrow", this, m_19749_()), (float) Math.ceil(2 * m_20184_().m_82553_()));
            m_146870_();
            return;
        }
        m_146884_(to);
        if (block.m_6662_() != HitResult.Type.MISS) inGround = true;
        else m_20256_(m_20184_().m_82520_(0, -0.05, 0));
        // The game counts its 1200-tick despawn only while the arrow lies in the ground.
        if (f_19797_ > 1200) m_146870_();
    }

    public enum Pickup { DISALLOWED, ALLOWED }
}
