// Stand-in for the game's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int f_97726_ = 176, f_97727_ = 166;
    protected int f_97728_, f_97729_, f_97730_, f_97731_;
    protected final T f_97732_;
    protected final Component f_169604_;
    protected int f_97735_, f_97736_;
    public AbstractContainerScreen(T menu, Inventory inventory, Component title) {
        super(title);
        f_97732_ = menu;
        f_169604_ = inventory.m_5446_();
        f_97728_ = 8; f_97729_ = 6; f_97730_ = 8; f_97731_ = f_97727_ - 94;
    }
    public T m_6262_() { return f_97732_; }
    @Override protected void m_7856_() { f_97735_ = (f_96543_ - f_97726_) / 2; f_97736_ = (f_96544_ - f_97727_) / 2; }
    @Override public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        // Labels are drawn without the f_97735_, f_97736_ offset the game adds, and no slots or
        // items are drawn.
        m_280003_(graphics, mouseX, mouseY);
    }
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 4210752, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 4210752, false);
    }
    protected void m_280072_(GuiGraphics graphics, int x, int y) {}
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        mouseX -= f_97735_; mouseY -= f_97736_;
        return mouseX >= x - 1 && mouseX < x + width + 1 && mouseY >= y - 1 && mouseY < y + height + 1;
    }
    /**
     * Always runs the container tick; the game first checks the player is alive, else closes the
     * menu.
     */
    @Override public void m_86600_() { m_181908_(); }
    protected void m_181908_() {}
    @Override public void m_7379_() { f_96541_.f_91074_.m_6915_(); }
}
