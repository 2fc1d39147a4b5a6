// Stand-in for Minecraft 1.20.1's RandomizableContainerBlockEntity (not the real class): a container that may name a loot table.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BaseContainerBlockEntity {
    @Nullable
    protected ResourceLocation lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getItems(). */
    protected abstract NonNullList<ItemStack> m_7086_();

    /** setItems(items). */
    protected abstract void m_6520_(NonNullList<ItemStack> items);

    /** tryLoadLootTable(tag): true when the tag names a loot table. */
    protected boolean m_59631_(CompoundTag tag) {
        if (tag.m_128441_("LootTable")) {
            lootTable = new ResourceLocation(tag.m_128461_("LootTable"));
            return true;
        }
        return false;
    }

    /** trySaveLootTable(tag): true when a loot table is pending. */
    protected boolean m_59634_(CompoundTag tag) {
        if (lootTable == null) return false;
        tag.m_128359_("LootTable", lootTable.toString());
        return true;
    }

    @Override public ItemStack getItem(int slot) { return m_7086_().get(slot); }

    @Override public void setItem(int slot, ItemStack stack) { m_7086_().set(slot, stack); }
}
