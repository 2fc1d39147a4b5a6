// Stand-in for Minecraft 1.20.1's Container (not the real interface): slots of item stacks.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize(). */
    int m_6643_();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    /** setChanged(). */
    default void m_6596_() {}

    /** startOpen(player). */
    default void m_5856_(Player player) {}

    /** stopOpen(player). */
    default void m_5785_(Player player) {}

    default boolean isEmpty() {
        for (int i = 0; i < m_6643_(); i++) if (!getItem(i).m_41619_()) return false;
        return true;
    }
}
