/*
 * Draws a half-transparent cyan wireframe sphere around a radio block, with a radius that grows
 * with volume. It is drawn only while the radio is sounding and its area display is on. The render
 * method returns early when any check fails. Otherwise it pushes a pose moved to the block's
 * centre, writes horizontal rings and then vertical meridians into one line buffer, and pops the
 * pose. Both loops share the radius, matrix and vertex consumer, and each two consecutive vertices
 * form one separate line segment.
 */
package pro.belbenex.apiumradio.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import org.joml.Matrix4f;

import pro.belbenex.apiumradio.block.entity.RadioBlockEntity;

public class RadioRenderer implements BlockEntityRenderer<RadioBlockEntity> {
    public RadioRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void m_6922_(RadioBlockEntity radio, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Every check returns before the push below, so the push and the closing pop always stay
        // paired.
        if (!radio.isShowArea()) return;
        if (radio.getVolume() <= 0) return;
        // All five conditions must hold: a muted, broken or incomplete radio draws nothing even
        // while it plays.
        boolean playing = radio.isPlaying() && !radio.isMuted() && radio.hasAntenna() && radio.hasComponents() && !radio.isBroken();
        if (!playing) return;
        // Only the owner sees the area of an owned radio
        if (radio.getOwner() != null && !radio.getOwner().equals(Minecraft.m_91087_().f_91074_.m_20148_()))
            return;
        // The radius in blocks is 5 plus twice the volume, so volume 3 gives 5 + 6 = 11.
        double radius = 5.0 + radio.getVolume() * 2.0;
        poseStack.m_85836_();
        poseStack.m_85837_(0.5, 0.5, 0.5);
        VertexConsumer builder = bufferSource.m_6299_(RenderType.m_110504_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Horizontal rings of the wireframe sphere
        for (int i = 0; i <= 16; i++) {
            // lat is measured from the top pole. At i = 0 the ring sits at y = radius; i = 8 is
            // the equator, with a ring radius equal to the full radius; i = 16 is the bottom pole,
            // where the ring collapses to a point.
            double lat = i / 16.0 * Math.PI;
            double y = Math.cos(lat) * radius;
            double r = Math.sin(lat) * radius;
            // Each step spans 2π/32 of longitude; 17 rings of 33 segments at 2 vertices each give
            // 1122 vertices.
            for (int j = 0; j <= 32; j++) {
                double lon = j / 32.0 * 2 * Math.PI;
                double nextLon = (j + 1) / 32.0 * 2 * Math.PI;
                float x1 = (float)(Math.cos(lon) * r);
                float z1 = (float)(Math.sin(lon) * r);
                float x2 = (float)(Math.cos(nextLon) * r);
                float z2 = (float)(Math.sin(nextLon) * r);
                // The line render type takes the normal as the segment's direction: the ring's
                // tangent halfway along it.
                float nx = (float)(-Math.sin((lon + nextLon) / 2));
                float nz = (float)(Math.cos((lon + nextLon) / 2));
                // Colour is RGBA in 0 to 1: cyan at half opacity, the same on both ends of the
                // segment.
                builder.m_252986_(matrix, x1, (float)y, z1).m_85950_(0f, 1f, 1f, 0.5f).m_5601_(nx, 0f, nz).m_5752_();
                builder.m_252986_(matrix, x2, (float)y, z2).m_85950_(0f, 1f, 1f, 0.5f).m_5601_(nx, 0f, nz).m_5752_();
            }
        }
        // Vertical meridians of the wireframe sphere
        for (int j = 0; j < 16; j++) {
            double lon = j / 16.0 * 2 * Math.PI;
            for (int i = 0; i < 32; i++) {
                double lat = i / 32.0 * Math.PI;
                double nextLat = (i + 1) / 32.0 * Math.PI;
                float x1 = (float)(Math.sin(lat) * Math.cos(lon) * radius);
                float y1 = (float)(Math.cos(lat) * radius);
                float z1 = (float)(Math.sin(lat) * Math.sin(lon) * radius);
                float x2 = (float)(Math.sin(nextLat) * Math.cos(lon) * radius);
                float y2 = (float)(Math.cos(nextLat) * radius);
                float z2 = (float)(Math.sin(nextLat) * Math.sin(lon) * radius);
                // The normal is the derivative of the position with respect to lat, taken at the
                // segment's midpoint. It points along the meridian and is already unit length.
                double midLat = (lat + nextLat) / 2;
                float nx = (float)(Math.cos(midLat) * Math.cos(lon));
                float ny = (float)(-Math.sin(midLat));
                float nz = (float)(Math.cos(midLat) * Math.sin(lon));
                builder.m_252986_(matrix, x1, y1, z1).m_85950_(0f, 1f, 1f, 0.5f).m_5601_(nx, ny, nz).m_5752_();
                builder.m_252986_(matrix, x2, y2, z2).m_85950_(0f, 1f, 1f, 0.5f).m_5601_(nx, ny, nz).m_5752_();
            }
        }
        poseStack.m_85849_();
    }

    @Override
    public boolean m_5932_(RadioBlockEntity blockEntity) {
        return true;
    }
}
