// Stand-in for Minecraft 1.20.1's ListTag (not the real class): a list of tags of one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /** getCompound(index): an empty compound when the entry is missing or not a compound. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public byte getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

    @Override public Tag get(int i) { return list.get(i); }

    /**
     * No type check on replace, unlike the game's ListTag, which refuses an element of another
     * type.
     */
    @Override public Tag set(int i, Tag t) { return list.set(i, t); }

    @Override public void add(int i, Tag t) {
        if (!list.isEmpty() && t.getId() != getElementType()) throw new UnsupportedOperationException("Mixed tag types in list");
        list.add(i, t);
    }

    @Override public Tag remove(int i) { return list.remove(i); }

    @Override public int size() { return list.size(); }

    @Override public byte getId() { return TAG_LIST; }

    @Override public Tag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    static ListTag readBody(DataInput in) throws IOException {
        byte type = in.readByte();
        int n = in.readInt();
        ListTag l = new ListTag();
        for (int i = 0; i < n; i++) l.add(Tag.read(type, in));
        return l;
    }
}
