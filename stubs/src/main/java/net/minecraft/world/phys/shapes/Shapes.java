// Stand-in for Minecraft 1.20.1's Shapes (not the real class): shape factories.
package net.minecraft.world.phys.shapes;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(null, null);
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    private Shapes() {}

    /** empty(). */
    public static VoxelShape m_83040_() { return EMPTY; }

    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new VoxelShape(new double[] {x0, y0, z0}, new double[] {x1, y1, z1});
    }
}
