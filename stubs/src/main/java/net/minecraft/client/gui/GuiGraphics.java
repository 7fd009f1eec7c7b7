// Stand-in for the game's net.minecraft.client.gui.GuiGraphics: keeps what was drawn instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int colour) {}
    public final List<String> strings = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<ResourceLocation> textures = new ArrayList<>();
    public final List<String> tooltips = new ArrayList<>();
    /**
     * Returns x plus six pixels a character whatever the font or shadow, unlike the game, which
     * measures with the font.
     */
    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) { strings.add(text); return x + text.length() * 6; }
    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) { return m_280056_(font, text.getString(), x, y, colour, shadow); }
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) { fills.add(new Fill(x1, y1, x2, y2, colour)); }
    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) { textures.add(texture); }
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texW, int texH) { textures.add(texture); }
    public void m_280557_(Font font, Component text, int x, int y) { tooltips.add(text.getString()); }
}
