/*
 * Chest-like inventory whose size is 1 to 3 rows of nine slots, taken from the storageRows of the
 * block's decoration; any other block gets 3 rows. The same row count decides the slot count, the
 * menu type and the ChestMenu grid. Loading rebuilds the list at that size before reading items,
 * and skips the read when the tag holds a loot table instead.
 */
package com.calnotia.aylelrpgdecorations.decor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** 1-3 row container inventory for decorations that declare storageRows. */
public class DecorationStorageBlockEntity extends RandomizableContainerBlockEntity {
    private final int rows;
    private NonNullList<ItemStack> items;

    public DecorationStorageBlockEntity(BlockPos pos, BlockState state) {
        super(DecorationObjectRegistry.STORAGE_BLOCK_ENTITY.get(), pos, state);
        // Clamped to 1..3: storageRows 0 gives 1, 5 gives 3, and 2 stays 2.
        rows = (state.m_60734_() instanceof DecorationBlock decorBlock)
            ? Math.max(1, Math.min(3, decorBlock.decor().storageRows)) : 3;
        items = NonNullList.m_122780_(rows * 9, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return rows * 9; }

    @Override protected NonNullList<ItemStack> m_7086_() { return items; }

    @Override protected void m_6520_(NonNullList<ItemStack> items) { this.items = items; }

    @Override
    protected Component m_6820_() {
        return m_58900_().m_60734_().m_49954_();
    }

    @Override
    protected AbstractContainerMenu m_6555_(int containerId, Inventory inventory) {
        // Rows 1 and 2 pick their own menu type; any other value uses the third. The ChestMenu
        // gets the same row count so its grid matches m_6643_.
        MenuType<?> type = switch (rows) {
            case 1 -> MenuType.f_39957_;
            case 2 -> MenuType.f_39958_;
            default -> MenuType.f_39959_;
        };
        return new ChestMenu(type, containerId, inventory, this, rows);
    }

    @Override
    public void m_5856_(Player player) {
        // Spectators make no sound, and nothing plays before the entity has a level.
        if (!player.m_5833_() && f_58857_ != null)
            f_58857_.m_5594_(null, f_58858_,
                SoundEvents.f_11725_, SoundSource.BLOCKS, 0.6F, 0.9F);
    }

    @Override
    public void m_5785_(Player player) {
        if (!player.m_5833_() && f_58857_ != null)
            f_58857_.m_5594_(null, f_58858_,
                SoundEvents.f_11724_, SoundSource.BLOCKS, 0.6F, 0.9F);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Rows come from the block state, not the tag: re-size in case the state changed
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        // When the tag carries a loot table, the list stays empty and no items are read.
        if (!m_59631_(tag)) ContainerHelper.m_18980_(tag, items);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Items are written only when no loot table was saved in their place.
        if (!m_59634_(tag)) ContainerHelper.m_18973_(tag, items);
    }
}
