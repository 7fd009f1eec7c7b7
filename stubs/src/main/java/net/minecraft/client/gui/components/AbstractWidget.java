// Stand-in for the game's net.minecraft.client.gui.components.AbstractWidget.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable {
    private final int x, y;
    protected final int f_93618_, f_93619_;
    private Component message;
    private boolean focused;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;
    public AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message; }
    public int m_252754_() { return x; }
    public int m_252907_() { return y; }
    public Component m_6035_() { return message; }
    public void m_93666_(Component message) { this.message = message; }
    public boolean m_93696_() { return focused; }
    public void m_93692_(boolean focused) { this.focused = focused; }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (f_93624_) graphics.m_280614_(Minecraft.m_91087_().f_91062_, message, x, y, f_93623_ ? 0xFFFFFF : 0xA0A0A0, true);
    }
    /**
     * Takes any mouse button, unlike the game, which by default reacts only to the left one,
     * button 0.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || mouseX < x || mouseY < y || mouseX >= x + f_93618_ || mouseY >= y + f_93619_) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }
    public void m_5716_(double mouseX, double mouseY) {}
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }
    public boolean m_5534_(char c, int modifiers) { return false; }
}
