// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.blockentity.BlockEntityRenderer: draws a block entity.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Unlike Minecraft's renderer, this stub has no default view-distance or off-screen methods.
 */
@FunctionalInterface
public interface BlockEntityRenderer<T extends BlockEntity> {
    void m_6922_(T entity, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay);
}
