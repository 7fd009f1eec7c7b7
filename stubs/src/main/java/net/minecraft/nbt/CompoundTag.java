// Stand-in for the game's net.minecraft.nbt.CompoundTag: values are held as Java values or tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();
    public byte m_7060_() { return 10; }
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof Tag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v));
        return copy;
    }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    public void m_128359_(String key, String v) { values.put(key, v); }
    public void m_128379_(String key, boolean v) { values.put(key, v); }
    public void m_128405_(String key, int v) { values.put(key, v); }
    public void m_128362_(String key, UUID v) { values.put(key, new int[]{(int) (v.getMostSignificantBits() >> 32), (int) v.getMostSignificantBits(), (int) (v.getLeastSignificantBits() >> 32), (int) v.getLeastSignificantBits()}); }
    public Tag m_128365_(String key, Tag v) { values.put(key, v); return v; }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    /**
     * True only for a stored true Boolean; the game reads any numeric tag as a byte and takes
     * nonzero as true.
     */
    public boolean m_128471_(String key) { return values.get(key) instanceof Boolean b && b; }
    /**
     * Only an int stored by m_128405_ is read; the game reads any numeric tag, such as a byte.
     */
    public int m_128451_(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public UUID m_128342_(String key) {
        int[] a = (int[]) values.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == type) ? l : new ListTag();
    }
    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        values.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v instanceof int[] a ? java.util.Arrays.toString(a) : v instanceof String s ? '"' + s + '"' : v));
        return sb.append('}').toString();
    }
}
