// Stand-in for the game's net.minecraft.client.renderer.MultiBufferSource: its BufferSource keeps the vertices ended.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        /** Each vertex as x, y, z (before the matrix) and its normal. */
        public final List<float[]> vertices = new ArrayList<>();
        public int total() { return vertices.size(); }
        public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                final float[] v = new float[6];
                public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { v[0] = x; v[1] = y; v[2] = z; return this; }
                public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
                public VertexConsumer m_5601_(float x, float y, float z) { v[3] = x; v[4] = y; v[5] = z; return this; }
                public void m_5752_() { vertices.add(v.clone()); }
            };
        }
    }
}
