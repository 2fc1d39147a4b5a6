package com.calnotia.aylelrpgdecorations.grelot;

import com.calnotia.aylelrpgleveling.api.style.TooltipStyle;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * La cloche volée de Noël — quatre métaux, quatre rangs dans le système de
 * rareté d'CalnotiaRPG. Le Grelot les échange contre de la notoriété via l'écran
 * d'affinité.
 */
public class StolenSleighBellItem extends Item implements TooltipStyle.RarityStyledItem {

    /** Métal + rang ({@code TooltipStyle.Rarity}) ; {@link #key} nomme les clés lang. */
    public enum Metal {
        /**
         * Declaration order matters: ordinal() indexes the per-metal arrays sent to the client.
         * Reordering or adding a metal changes that layout.
         */
        COPPER("copper", TooltipStyle.Rarity.COMMUN),
        SILVER("silver", TooltipStyle.Rarity.COMMUN_RARE),
        GOLD("gold", TooltipStyle.Rarity.RARE),
        AURORA("aurora", TooltipStyle.Rarity.LEGENDAIRE);

        /**
         * Used in lang keys such as earn_ + key, so renaming it breaks translations.
         */
        public final String key;
        /**
         * Its name() is the rarity string passed to the notoriety API, and it also colours the
         * name and tooltip.
         */
        public final TooltipStyle.Rarity rarity;

        Metal(String key, TooltipStyle.Rarity rarity) {
            this.key = key;
            this.rarity = rarity;
        }
    }

    private final Metal metal;

    public StolenSleighBellItem(Properties properties, Metal metal) {
        super(properties);
        this.metal = metal;
    }

    public Metal metal() {
        return metal;
    }

    @Override
    public TooltipStyle.Rarity getRarity() {
        return metal.rarity;
    }

    /** Nom traduit, coloré selon le rang du métal. */
    @Override
    public Component m_7626_(ItemStack stack) {
        return TooltipStyle.buildTranslatedItemName(m_5524_(), metal.rarity);
    }

    /** Seule l'aurore brille — les autres métaux restent sobres. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return metal == Metal.AURORA;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Story lines are per item, through this item's own description id. The effect lines use
        // fixed keys shared by all metals.
        String base = m_5524_() + ".tooltip";
        TooltipStyle.addStandardTranslatedTooltip(tooltip, metal.rarity,
                List.of(Component.m_237115_(base + ".rp.1"), Component.m_237115_(base + ".rp.2")),
                List.of(Component.m_237115_("item.aylelrpgdecorations.stolen_sleigh_bell.tooltip.effect.1"),
                        Component.m_237115_("item.aylelrpgdecorations.stolen_sleigh_bell.tooltip.effect.2")));
        // Parent tooltip lines are appended after the styled lines.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
