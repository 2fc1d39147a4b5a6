// Stand-in for Minecraft 1.20.1's FriendlyByteBuf (not the real class): the game's packet encodings over a Netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }

    public boolean readBoolean() { return source.readBoolean(); }

    /** writeVarInt. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /** readVarInt. */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeVarLong. */
    public FriendlyByteBuf m_130103_(long value) {
        while ((value & ~0x7FL) != 0) {
            source.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte((int) value);
        return this;
    }

    /** readVarLong. */
    public long m_130258_() {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new IllegalStateException("VarLong too big");
            byte b = source.readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeUtf(text, maxLength): longer text is refused. */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        // Throws IllegalArgumentException where the game throws Netty's EncoderException.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        return m_130087_(text.getBytes(StandardCharsets.UTF_8));
    }

    /** readUtf(maxLength): longer text is refused. */
    public String m_130136_(int maxLength) {
        String s = new String(m_130101_(maxLength * 3), StandardCharsets.UTF_8);
        // Throws IllegalStateException here and for an oversized byte array, where the game throws
        // Netty's DecoderException.
        if (s.length() > maxLength) throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /** writeByteArray: length, then the bytes. */
    public FriendlyByteBuf m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** readByteArray(maxLength): a longer array is refused. */
    public byte[] m_130101_(int maxLength) {
        int n = m_130242_();
        if (n > maxLength) throw new IllegalStateException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
        byte[] bytes = new byte[n];
        source.readBytes(bytes);
        return bytes;
    }

    public FriendlyByteBuf writeNbt(@Nullable CompoundTag tag) {
        // Null is one zero byte as in the game, but a tag goes as a 1 and its bare body; the game
        // writes type 10 and an empty name first.
        writeBoolean(tag != null);
        if (tag != null) {
            try (DataOutputStream out = new DataOutputStream(new ByteBufOutputStream(source))) {
                tag.write(out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    @Nullable
    public CompoundTag readNbt() {
        // No size limit on reading; the game caps the tag at 2 MiB with an NbtAccounter.
        if (!readBoolean()) return null;
        try {
            return (CompoundTag) Tag.read(Tag.TAG_COMPOUND, new DataInputStream(new ByteBufInputStream(source)));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** writeItem(stack): present flag, item id, count, tag. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        m_130130_(BuiltInRegistries.f_257033_.getId(stack.m_41720_()));
        source.writeByte(stack.m_41613_());
        return writeNbt(stack.getTag());
    }

    /** readItem(). */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.byId(m_130242_());
        ItemStack stack = new ItemStack(item, source.readByte());
        stack.setTag(readNbt());
        return stack;
    }
}
