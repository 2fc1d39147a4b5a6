// Stand-in for Minecraft 1.20.1's Enchantments (not the real class).
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    private Enchantments() {}

    /** SILK_TOUCH. */
    public static final Enchantment f_44985_ = new Enchantment(new ResourceLocation("silk_touch"));
}
