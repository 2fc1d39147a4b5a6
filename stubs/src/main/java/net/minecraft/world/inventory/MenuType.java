// Stand-in for Minecraft 1.20.1's MenuType (not the real class): the chest menu kinds by row count.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
    /** GENERIC_9x1. */
    public static final MenuType<ChestMenu> f_39957_ = new MenuType<>(1);
    /** GENERIC_9x2. */
    public static final MenuType<ChestMenu> f_39958_ = new MenuType<>(2);
    /** GENERIC_9x3. */
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>(3);

    private final int rows;

    private MenuType(int rows) {
        this.rows = rows;
    }

    public int rows() { return rows; }
}
