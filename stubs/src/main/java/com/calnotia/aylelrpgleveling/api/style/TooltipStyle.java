// Stand-in for the RPG leveling mod's TooltipStyle (not the real class): item names coloured by rarity, and tooltips of a rarity line, the RP lines, then the effect lines.
package com.calnotia.aylelrpgleveling.api.style;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class TooltipStyle {
    private TooltipStyle() {
    }

    /** Item rarities, lowest first, each with its colour. */
    public enum Rarity {
        BASIQUE(ChatFormatting.WHITE),
        COMMUN(ChatFormatting.GREEN),
        COMMUN_RARE(ChatFormatting.BLUE),
        RARE(ChatFormatting.DARK_PURPLE),
        LEGENDAIRE(ChatFormatting.GOLD),
        MYTHIQUE(ChatFormatting.RED),
        DIVIN(ChatFormatting.AQUA);

        private final ChatFormatting color;

        Rarity(ChatFormatting color) {
            this.color = color;
        }

        public ChatFormatting color() {
            return color;
        }

        /** Translation key of the rarity's name, e.g. gui.aylelrpgleveling.rarity.commun_rare. */
        public String translationKey() {
            return "gui.aylelrpgleveling.rarity." + name().toLowerCase(Locale.ROOT);
        }
    }

    /** An item that has a rarity. */
    public interface RarityStyledItem {
        Rarity getRarity();
    }

    /** The translated key in the rarity's colour. */
    public static MutableComponent buildTranslatedItemName(String key, Rarity rarity) {
        return Component.m_237115_(key).m_130940_(rarity.color());
    }

    /** Appends the rarity line (in its colour), the RP lines (gray, italic), then the effect lines (dark aqua). */
    public static void addStandardTranslatedTooltip(List<Component> tooltip, Rarity rarity,
                                                    List<Component> rp, List<Component> effect) {
        tooltip.add(Component.m_237115_(rarity.translationKey()).m_130940_(rarity.color()));
        for (Component line : rp) {
            tooltip.add(Component.m_237113_("").append(line).m_130940_(ChatFormatting.GRAY).m_130940_(ChatFormatting.ITALIC));
        }
        for (Component line : effect) {
            tooltip.add(Component.m_237113_("").append(line).m_130940_(ChatFormatting.DARK_AQUA));
        }
    }
}
