// Stand-in for Minecraft 1.20.1's BaseContainerBlockEntity (not the real class): a block entity container that opens a menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft, createMenu ignores the player and has no lock check, and getDisplayName never
 * uses a custom name.
 */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getDefaultName(). */
    protected abstract Component m_6820_();

    /** createMenu(containerId, inventory). */
    protected abstract AbstractContainerMenu m_6555_(int containerId, Inventory inventory);

    @Override public Component getDisplayName() { return m_6820_(); }

    @Override public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return m_6555_(containerId, inventory);
    }
}
