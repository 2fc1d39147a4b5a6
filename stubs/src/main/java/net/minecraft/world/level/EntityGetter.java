// Stand-in for Minecraft 1.20.1's EntityGetter (not the real interface): players and their distance.
package net.minecraft.world.level;

import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public interface EntityGetter {
    /** players(). */
    List<? extends Player> m_6907_();

    /** getNearestPlayer(entity, maxDistance): the nearest non-spectator strictly within reach, or null. */
    @Nullable
    default Player m_45930_(Entity entity, double maxDistance) {
        Player best = null;
        double bestSq = maxDistance * maxDistance;
        for (Player p : m_6907_()) {
            if (p.m_5833_() || !p.m_6084_()) continue;
            double d = p.m_20280_(entity);
            if (d < bestSq) {
                best = p;
                bestSq = d;
            }
        }
        return best;
    }
}
