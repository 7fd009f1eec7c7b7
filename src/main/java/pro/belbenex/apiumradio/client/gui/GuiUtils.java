/*
 * Draws a vanilla-style container panel of any height and single slot frames by copying regions of
 * the generic_54 container texture. The panel keeps the texture's fixed top and bottom parts and
 * fills the space between them with a solid band and one-pixel edge strips.
 */
package pro.belbenex.apiumradio.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class GuiUtils {
    private static final ResourceLocation GENERIC_54 = new ResourceLocation("textures/gui/container/generic_54.png");

    /**
     * Keeps the texture's top 17 rows and bottom 96 rows and stretches only the middle. For
     * example, height 230 gives a middle of 230 - 17 - 96 = 117 rows. The band fill covers the
     * middle inside the 7-pixel borders.
     */
    public static void drawContainerBackground(GuiGraphics graphics, int x, int y, int width, int height) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GENERIC_54);

        int topHeight = 17;
        int bottomHeight = 96;
        int middleHeight = height - topHeight - bottomHeight;

        // Top
        graphics.m_280218_(GENERIC_54, x, y, 0, 0, width, topHeight);
        // Middle background
        graphics.m_280509_(x + 7, y + topHeight, x + width - 7, y + topHeight + middleHeight, -3750202);
        
        // Each pass copies a single one-pixel-tall texture row at v 127: u 0 for the left border
        // and u 169 for the right border, which is placed flush with x + width.
        for (int i = 0; i < middleHeight; i++) {
            graphics.m_280218_(GENERIC_54, x, y + topHeight + i, 0, 127, 7, 1);
            graphics.m_280218_(GENERIC_54, x + width - 7, y + topHeight + i, 169, 127, 7, 1);
        }

        // Bottom
        graphics.m_280218_(GENERIC_54, x, y + height - bottomHeight, 0, 126, width, bottomHeight);
    }

    /**
     * Shifted up and left by one pixel, so the 18 by 18 frame surrounds a 16 by 16 item drawn at
     * x, y.
     */
    public static void drawSlot(GuiGraphics graphics, int x, int y) {
        RenderSystem.setShaderTexture(0, GENERIC_54);
        graphics.m_280218_(GENERIC_54, x - 1, y - 1, 7, 139, 18, 18);
    }
}
