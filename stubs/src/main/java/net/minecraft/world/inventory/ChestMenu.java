// Stand-in for Minecraft 1.20.1's ChestMenu (not the real class): a chest-like menu over a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * Adds no slots, unlike Minecraft's ChestMenu, which lays out container and player inventory
 * slots.
 */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int rows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory inventory, Container container, int rows) {
        super(type, containerId);
        if (container.m_6643_() < rows * 9) throw new IllegalArgumentException("Container size " + container.m_6643_() + " is smaller than expected " + rows * 9);
        this.container = container;
        this.rows = rows;
        container.m_5856_(inventory.player);
    }

    public Container getContainer() { return container; }

    public int getRowCount() { return rows; }

    @Override public void removed(Player player) {
        super.removed(player);
        container.m_5785_(player);
    }
}
