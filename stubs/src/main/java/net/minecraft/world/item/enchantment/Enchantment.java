// Stand-in for Minecraft 1.20.1's Enchantment (not the real class): an enchantment id.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public record Enchantment(ResourceLocation id) {
}
