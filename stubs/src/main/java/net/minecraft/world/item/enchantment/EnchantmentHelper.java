// Stand-in for Minecraft 1.20.1's EnchantmentHelper (not the real class): reads a stack's "Enchantments" list.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** getItemEnchantmentLevel(enchantment, stack): 0 when absent. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.getTag() == null) return 0;
        ListTag list = stack.getTag().m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            if (e.m_128461_("id").equals(enchantment.id().toString())) return e.m_128451_("lvl");
        }
        return 0;
    }
}
