// Stand-in for the game's net.minecraft.network.chat.MutableComponent: literal or translatable text with siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : format());
        siblings.forEach(s -> sb.append(s.getString()));
        return sb.toString();
    }
    private String format() {
        String pattern = Language.m_128107_().m_6834_(key);
        Object[] strings = new Object[args.length];
        for (int i = 0; i < args.length; i++) strings[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
        // Uses String.format here, while the game's translatable text parses its own placeholders.
        try { return String.format(pattern, strings); } catch (IllegalFormatException e) { return pattern; }
    }
    @Override public String toString() { return getString(); }
}
