// Stand-in for Minecraft 1.20.1's VoxelShape (not the real class): one box in block units, or nothing.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

/**
 * Holds a single box or nothing, and min and max on an empty shape throw, where Minecraft returns
 * positive and negative infinity.
 */
public final class VoxelShape {
    private final double[] min;
    private final double[] max;

    VoxelShape(double[] min, double[] max) {
        this.min = min;
        this.max = max;
    }

    public boolean isEmpty() { return min == null; }

    public double min(Direction.Axis axis) { return min[axis.ordinal()]; }

    public double max(Direction.Axis axis) { return max[axis.ordinal()]; }

    /** move(dx, dy, dz). */
    public VoxelShape m_83216_(double dx, double dy, double dz) {
        if (isEmpty()) return this;
        return new VoxelShape(new double[] {min[0] + dx, min[1] + dy, min[2] + dz}, new double[] {max[0] + dx, max[1] + dy, max[2] + dz});
    }

    @Override public boolean equals(Object o) {
        return o instanceof VoxelShape v && java.util.Arrays.equals(v.min, min) && java.util.Arrays.equals(v.max, max);
    }

    @Override public int hashCode() { return java.util.Arrays.hashCode(min) * 31 + java.util.Arrays.hashCode(max); }

    @Override public String toString() {
        return isEmpty() ? "VoxelShape[empty]" : "VoxelShape" + java.util.Arrays.toString(min) + java.util.Arrays.toString(max);
    }
}
