// Stand-in for the game's net.minecraft.client.gui.components.EditBox.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> responder;
    private Component hint;
    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public void m_257771_(Component hint) { this.hint = hint; }
    public void m_94186_(boolean editable) { this.editable = editable; }
    public String m_94155_() { return value; }
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) { value = value.substring(0, length); onValueChange(); }
    }
    public void m_94144_(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; onValueChange(); }
    private void onValueChange() { if (responder != null) responder.accept(value); }
    private boolean canConsumeInput() { return f_93624_ && m_93696_() && editable; }
    @Override public boolean m_5534_(char c, int modifiers) {
        if (!canConsumeInput() || c < ' ' || c == 127) return false;
        // Appends at the end; the game inserts at the cursor.
        if (value.length() < maxLength) { value += c; onValueChange(); }
        return true;
    }
    @Override public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only backspace, 259, is handled, removing the last character; the game also handles
        // cursor and delete keys.
        if (!canConsumeInput() || keyCode != 259) return false;
        if (!value.isEmpty()) { value = value.substring(0, value.length() - 1); onValueChange(); }
        return true;
    }
}
