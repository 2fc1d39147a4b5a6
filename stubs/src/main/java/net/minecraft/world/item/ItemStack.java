// Stand-in for Minecraft 1.20.1's ItemStack (not the real class): an item, a count and an optional tag.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY. */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) {
        this(item, 1);
    }

    public ItemStack(@Nullable ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    /** getItem(). */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** getCount(). */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** isEmpty(). */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    /** shrink(n). */
    public void m_41774_(int n) { count -= n; }

    public void grow(int n) { count += n; }

    /** is(item). */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** is(tag). */
    public boolean m_204117_(TagKey<Item> key) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
        return id != null && key.contains(id);
    }

    /** hasTag(). */
    public boolean m_41782_() { return tag != null; }

    @Nullable
    public CompoundTag getTag() { return tag; }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public void setTag(@Nullable CompoundTag tag) { this.tag = tag; }

    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }

    /** getHoverName(). */
    public Component m_41786_() { return m_41720_().m_7626_(this); }

    /**
     * Lists only the hover name and the item's own lines; Minecraft also adds enchantments,
     * attribute modifiers and, for advanced tooltips, the item id.
     */
    public List<Component> getTooltipLines(@Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        return lines;
    }

    public boolean isFoil() { return m_41720_().m_5812_(this); }

    public InteractionResult useOn(UseOnContext context) { return m_41720_().m_6225_(context); }

    public void enchant(Enchantment enchantment, int level) {
        ListTag list = getOrCreateTag().m_128437_("Enchantments", 10);
        CompoundTag e = new CompoundTag();
        e.m_128359_("id", enchantment.id().toString());
        // Stores the level as an int; Minecraft writes it as a short.
        e.m_128405_("lvl", level);
        list.add(e);
        tag.m_128365_("Enchantments", list);
    }

    public boolean isEnchanted() { return tag != null && !tag.m_128437_("Enchantments", 10).isEmpty(); }

    public ItemStack copy() { return copyWithCount(count); }

    public ItemStack copyWithCount(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, n);
        if (tag != null) c.tag = tag.copy();
        return c;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.tag, b.tag);
    }

    public CompoundTag save(CompoundTag out) {
        // An unregistered item gives the text null here, where Minecraft writes minecraft:air.
        out.m_128359_("id", String.valueOf(BuiltInRegistries.f_257033_.m_7981_(m_41720_())));
        out.putByte("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    /**
     * A runtime exception while reading escapes here; Minecraft's of catches it and gives the
     * empty stack.
     */
    public static ItemStack of(CompoundTag in) {
        Item item = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_(in.m_128461_("id")));
        ItemStack stack = new ItemStack(item, in.getByte("Count"));
        if (in.m_128441_("tag")) stack.tag = in.getCompound("tag").copy();
        return stack.m_41619_() ? f_41583_ : stack;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
