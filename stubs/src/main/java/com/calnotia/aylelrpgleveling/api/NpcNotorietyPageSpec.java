// Stand-in for the RPG leveling mod's NpcNotorietyPageSpec (not the real class): what a notoriety page shows — earn lines, a milestones title and the unlocks by level.
package com.calnotia.aylelrpgleveling.api;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * @param earn        how notoriety is earned, one line each
 * @param earnColors  ARGB colour of earn line i when present (others use the panel's colour)
 * @param titleKey    translation key of the milestones title
 * @param unlocks     milestones in display order
 */
public record NpcNotorietyPageSpec(List<Line> earn, int[] earnColors, String titleKey, List<Unlock> unlocks) {

    public NpcNotorietyPageSpec {
        earn = List.copyOf(earn);
        earnColors = earnColors.clone();
        unlocks = List.copyOf(unlocks);
    }

    /** A translated line: a key and its arguments. */
    public record Line(String key, Object[] args) {
        public Line {
            args = args.clone();
        }

        public static Line of(String key, Object... args) {
            return new Line(key, args);
        }

        public MutableComponent toComponent() {
            return Component.m_237110_(key, args.clone());
        }
    }

    /** A milestone line and its gift line, reached at {@code level}. */
    public record Unlock(Line milestone, Line gift, int level) {
    }
}
