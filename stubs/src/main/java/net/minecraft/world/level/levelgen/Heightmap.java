// Stand-in for Minecraft 1.20.1's Heightmap (not the real class): the heightmap kinds.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        MOTION_BLOCKING
    }
}
