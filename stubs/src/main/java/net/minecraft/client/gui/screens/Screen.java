// Stand-in for the game's net.minecraft.client.gui.screens.Screen.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    private final List<AbstractWidget> children = new ArrayList<>();
    protected Screen(Component title) { f_96539_ = title; }
    public List<AbstractWidget> m_6702_() { return children; }
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        children.clear();
        m_7856_();
    }
    protected void m_7856_() {}
    protected <T extends AbstractWidget> T m_142416_(T widget) { children.add(widget); return widget; }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { for (AbstractWidget w : children) w.m_88315_(graphics, mouseX, mouseY, partialTick); }
    public void m_280273_(GuiGraphics graphics) {}
    public void m_86600_() {}
    public void m_7861_() {}
    public void m_7379_() { f_96541_.m_91152_(null); }
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : children) {
            if (w.m_6375_(mouseX, mouseY, button)) { children.forEach(o -> o.m_93692_(o == w)); return true; }
        }
        return false;
    }
    public boolean m_5534_(char c, int modifiers) { return children.stream().anyMatch(w -> w.m_93696_() && w.m_5534_(c, modifiers)); }
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256) { m_7379_(); return true; }
        // Other keys go only to focused children; the game's screen also moves focus with tab and
        // arrow keys.
        return children.stream().anyMatch(w -> w.m_93696_() && w.m_7933_(keyCode, scanCode, modifiers));
    }
}
