// Stand-in for the game's net.minecraft.client.renderer.MultiBufferSource: its BufferSource counts the vertices ended.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, Integer> vertices = new HashMap<>();
        public int total() { return vertices.values().stream().mapToInt(Integer::intValue).sum(); }
        public VertexConsumer m_6299_(RenderType type) {
            return new VertexConsumer() {
                public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) { return this; }
                public VertexConsumer m_85950_(float r, float g, float b, float a) { return this; }
                public VertexConsumer m_5601_(float x, float y, float z) { return this; }
                public void m_5752_() { vertices.merge(type, 1, Integer::sum); }
            };
        }
    }
}
