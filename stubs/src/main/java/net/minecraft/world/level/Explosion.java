// Stand-in for Minecraft 1.20.1's Explosion (not the real class): gathers the blocks in its radius, posts Detonate, destroys what is left.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, @Nullable Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public List<BlockPos> getToBlow() { return toBlow; }

    @Nullable
    public Entity getSource() { return source; }

    public void explode() {
        int r = (int) Math.ceil(radius);
        BlockPos centre = BlockPos.containing(x, y, z);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos p = centre.m_7918_(dx, dy, dz);
                    // Every non-air block in the sphere is taken here, whereas real explosions
                    // cast rays that blast resistance weakens.
                    if (dx * dx + dy * dy + dz * dz <= radius * radius && !level.m_8055_(p).m_60795_()) toBlow.add(p);
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this));
        // Blocks are destroyed inside explode here, while the real class leaves that to
        // finalizeExplosion.
        for (BlockPos p : toBlow) level.m_46953_(p, true, source);
    }
}
