// Stand-in for Minecraft 1.20.1's net.minecraft.client.renderer.MultiBufferSource: hands out vertex buffers by render type.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import org.joml.Matrix4f;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Buffers whose vertices go nowhere, since nothing is drawn. */
    class BufferSource implements MultiBufferSource {
        private static final VertexConsumer DISCARD = new VertexConsumer() {
            @Override public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
            @Override public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
            @Override public VertexConsumer m_7421_(float u, float v) { return this; }
            @Override public VertexConsumer m_85969_(int light) { return this; }
            @Override public void m_5752_() {}
        };

        @Override public VertexConsumer m_6299_(RenderType type) { return DISCARD; }

        public void m_109911_() {}
    }
}
