// Stand-in for the host mod's tc4revival.client.TCRenderTypes (client only): rendering is not rebuilt, so every type is the plain line type.
package tc4revival.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class TCRenderTypes {
    public static RenderType softTranslucent(ResourceLocation texture) { return RenderType.m_110504_(); }

    public static RenderType softParticle(ResourceLocation texture) { return RenderType.m_110504_(); }

    public static RenderType runes(ResourceLocation texture) { return RenderType.m_110504_(); }

    public static VertexConsumer buffer(MultiBufferSource.BufferSource buffers, RenderType type) { return buffers.m_6299_(type); }

    public static void endBatch(MultiBufferSource.BufferSource buffers, RenderType type) { buffers.m_109911_(); }
}
