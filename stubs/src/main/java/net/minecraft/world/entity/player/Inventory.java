// Stand-in for Minecraft 1.20.1's player Inventory (not the real class): 36 slots; add merges stacks up to their max.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int SIZE = 36;
    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(SIZE, ItemStack.f_41583_);

    public Inventory(Player player) {
        this.player = player;
    }

    /** add(stack): moves what fits into the inventory; false when it does not all fit (the rest stays in stack). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.m_41619_() && ItemStack.isSameItemSameTags(slot, stack)) {
                int move = Math.min(stack.m_41613_(), slot.getMaxStackSize() - slot.m_41613_());
                slot.grow(move);
                stack.m_41774_(move);
            }
        }
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                int move = Math.min(stack.m_41613_(), stack.getMaxStackSize());
                items.set(i, stack.copyWithCount(move));
                stack.m_41774_(move);
            }
        }
        return stack.m_41619_();
    }

    /** setChanged(). */
    @Override public void m_6596_() {}

    @Override public int m_6643_() { return SIZE; }

    @Override public ItemStack getItem(int slot) { return items.get(slot); }

    @Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); }
}
