// Stand-in for Minecraft 1.20.1's MapColor (not the real class): map colour constants (no behaviour).
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283808_ = new MapColor(0);
    public static final MapColor f_283825_ = new MapColor(1);

    public final int id;

    private MapColor(int id) {
        this.id = id;
    }
}
