// Stand-in for Minecraft 1.20.1's Item (not the real class): an item kind with its name, tooltip, use and stack size.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    /** Each block's item, filled when a BlockItem is registered. */
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    public int getMaxStackSize() { return maxStackSize; }

    /** getDescriptionId(): item.<ns>.<path>. */
    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    /** getName(stack). */
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5524_()); }

    /** appendHoverText(stack, level, tooltip, flag). */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}

    /** useOn(context). */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** isFoil(stack): enchanted stacks glint. */
    public boolean m_5812_(ItemStack stack) { return stack.isEnchanted(); }

    @Override public Item asItem() { return this; }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }

    public static class Properties {
        int maxStackSize = 64;

        /** stacksTo(n). */
        public Properties m_41487_(int n) {
            maxStackSize = n;
            return this;
        }
    }
}
