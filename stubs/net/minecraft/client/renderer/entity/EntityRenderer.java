// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.entity.EntityRenderer: base entity renderer; draws nothing itself.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        f_114476_ = context.dispatcher;
    }

    public abstract ResourceLocation m_5478_(T entity);

    /** Without culling every entity is in view. */
    public boolean m_5523_(T entity, Frustum frustum, double x, double y, double z) { return true; }

    /**
     * No name tag is drawn in this stub, unlike Minecraft's base render, which draws one for
     * entities that show their name.
     */
    public void m_7392_(T entity, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {}
}
