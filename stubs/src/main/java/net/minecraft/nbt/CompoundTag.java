// Stand-in for Minecraft 1.20.1's CompoundTag (not the real class): named tags; absent or mistyped reads give zero values.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so write and toString list entries as they were put; the game's
     * CompoundTag keeps them in a HashMap, whose order does not follow insertion.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    private Number num(String key) {
        return tags.get(key) instanceof NumericTag n ? n.value() : 0;
    }

    /** putInt. */
    public void m_128405_(String key, int v) { tags.put(key, new NumericTag(TAG_INT, v)); }

    /** getInt. */
    public int m_128451_(String key) { return num(key).intValue(); }

    /** putLong. */
    public void m_128356_(String key, long v) { tags.put(key, new NumericTag(TAG_LONG, v)); }

    /** getLong. */
    public long m_128454_(String key) { return num(key).longValue(); }

    /** putFloat. */
    public void m_128350_(String key, float v) { tags.put(key, new NumericTag(TAG_FLOAT, v)); }

    /** getFloat. */
    public float m_128457_(String key) { return num(key).floatValue(); }

    public void putDouble(String key, double v) { tags.put(key, new NumericTag(TAG_DOUBLE, v)); }

    public double getDouble(String key) { return num(key).doubleValue(); }

    public void putByte(String key, byte v) { tags.put(key, new NumericTag(TAG_BYTE, v)); }

    public byte getByte(String key) { return num(key).byteValue(); }

    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    /** putString. */
    public void m_128359_(String key, String v) { tags.put(key, new StringTag(v)); }

    /** getString. */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }

    /** putIntArray. */
    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }

    /** getIntArray. */
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag t ? t.getAsIntArray() : new int[0]; }

    /** getLongArray. */
    public long[] m_128467_(String key) { return tags.get(key) instanceof LongArrayTag t ? t.getAsLongArray() : new long[0]; }

    /** putUUID: four ints. */
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    /** hasUUID. */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.getAsIntArray().length == 4;
    }

    /** getUUID. */
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length + ".");
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /** put(key, tag). */
    @Nullable
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    @Nullable
    public Tag get(String key) { return tags.get(key); }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** getList(key, elementType): empty unless a list of that element type (an empty list matches any). */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == elementType)) return l;
        return new ListTag();
    }

    /** contains(key). */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public void remove(String key) { tags.remove(key); }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    static CompoundTag readBody(DataInput in) throws IOException {
        CompoundTag c = new CompoundTag();
        byte type;
        // No depth or size accounting here; the game's reader counts bytes with an NbtAccounter
        // and refuses nesting deeper than 512.
        while ((type = in.readByte()) != 0) {
            String key = in.readUTF();
            c.tags.put(key, Tag.read(type, in));
        }
        return c;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    /**
     * Prints as a Java map, {key=value}, not in the game's SNBT form.
     */
    @Override public String toString() { return tags.toString(); }
}
