// Stand-in for Minecraft 1.20.1's BlockPos (not the real class): a block position.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** offset(dx, dy, dz). */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        // This always makes a new position, even for a zero offset, where Minecraft returns this
        // one.
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    /** relative(direction). */
    public BlockPos m_121945_(Direction d) {
        return m_7918_(d.getStepX(), d.getStepY(), d.getStepZ());
    }

    /** above(). */
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }

    /** above(n). */
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }

    /** below(). */
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }

    /** subtract(vec). */
    public BlockPos m_121996_(Vec3i v) {
        return m_7918_(-v.m_123341_(), -v.m_123342_(), -v.m_123343_());
    }

    /** asLong(): 26 bits x, 26 bits z, 12 bits y. */
    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }

    public static BlockPos of(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    /** immutable(). */
    public BlockPos m_7949_() { return this; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        /** set(x, y, z). */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
