// Stand-in for Minecraft 1.20.1's StringTag (not the real class).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record StringTag(String value) implements Tag {
    @Override public byte getId() { return TAG_STRING; }

    @Override public Tag copy() { return this; }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }
}
