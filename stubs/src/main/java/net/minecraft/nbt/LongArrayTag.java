// Stand-in for Minecraft 1.20.1's LongArrayTag (not the real class).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongArrayTag implements Tag {
    private final long[] data;

    /**
     * Copies the array in and out; the game's tag shares the caller's array.
     */
    public LongArrayTag(long[] data) { this.data = data.clone(); }

    public long[] getAsLongArray() { return data.clone(); }

    @Override public byte getId() { return TAG_LONG_ARRAY; }

    @Override public Tag copy() { return new LongArrayTag(data); }

    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }

    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && java.util.Arrays.equals(t.data, data); }

    @Override public int hashCode() { return java.util.Arrays.hashCode(data); }
}
