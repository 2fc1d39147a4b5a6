package com.calnotia.aylelrpgdecorations.decor;

import com.calnotia.aylelrpgdecorations.config.DecorationsConfigLoader;
import com.calnotia.aylelrpgleveling.api.style.TooltipStyle;

import java.time.MonthDay;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * BlockItem for a registered decoration. Carries the per-item {@link TooltipStyle.Rarity}; the tooltip
 * shows the RP text followed by effect lines: the shared decoration line, storage, light and placement
 * lines where they apply, and a season line with the configured day range.
 */
public class DecorationBlockItem extends BlockItem implements TooltipStyle.RarityStyledItem {

    /** Key prefix for the shared effect lines of the tooltip. */
    private static final String EFFECT = "tooltip.aylelrpgdecorations.decor.effect.";

    private final DecorationObjectRegistry.DecorObject decor;

    public DecorationBlockItem(DecorationBlock block, DecorationObjectRegistry.DecorObject decor) {
        super(block, new Item.Properties().m_41487_(64));
        this.decor = decor;
    }

    /** The decoration's static definition. */
    public DecorationObjectRegistry.DecorObject decor() {
        return decor;
    }

    public TooltipStyle.Rarity getRarity() {
        return decor.rarity;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Name colored to this decoration's rarity.
        return TooltipStyle.buildTranslatedItemName(this.m_5524_(), getRarity());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Keys run from base.tooltip.rp.1 to base.tooltip.rp.N with N = rpLineCount. A count of 0
        // gives no RP lines.
        List<Component> rp = new ArrayList<>(decor.rpLineCount);
        final String base = this.m_5524_();
        for (int i = 1; i <= decor.rpLineCount; i++) {
            rp.add(Component.m_237115_(base + ".tooltip.rp." + i));
        }
        // Effect lines: the shared decoration line first, then storage, light and placement rules.
        List<Component> effect = new ArrayList<>(6);
        // Six is the most lines possible: the shared line, storage, light, one placement line
        // (placement holds a single value), large and season.
        effect.add(Component.m_237115_(EFFECT + "decoration"));
        if (decor.hasStorage()) {
            // Shows slots as rows times 9, for example 3 rows give 27.
            effect.add(Component.m_237110_(EFFECT + "storage", decor.storageRows * 9));
        }
        if (decor.lightLevel > 0) {
            effect.add(Component.m_237115_(EFFECT + "light"));
        }
        if (decor.placement == DecorationObjectRegistry.Placement.HANGING) {
            effect.add(Component.m_237115_(EFFECT + "hanging"));
        }
        if (decor.placement == DecorationObjectRegistry.Placement.WALL) {
            effect.add(Component.m_237115_(EFFECT + "wall"));
        }
        if (decor.placement == DecorationObjectRegistry.Placement.GARLAND) {
            effect.add(Component.m_237115_(EFFECT + "garland"));
        }
        if (decor.placement == DecorationObjectRegistry.Placement.MUG) {
            // The group size and the crystal's radius fill the mug, candle and snow translations.
            effect.add(Component.m_237110_(EFFECT + "mug", DecorationSmallObjectGroupBlock.MAX_OBJECTS));
        }
        if (decor.placement == DecorationObjectRegistry.Placement.CANDLE) {
            effect.add(Component.m_237110_(EFFECT + "candle", DecorationSmallObjectGroupBlock.MAX_OBJECTS));
        }
        if (decor.placement == DecorationObjectRegistry.Placement.GIFT) {
            effect.add(Component.m_237115_(EFFECT + "gift"));
        }
        if (decor.placement == DecorationObjectRegistry.Placement.SNOW) {
            effect.add(Component.m_237110_(EFFECT + "snow", SnowfallCrystalBlockEntity.RADIUS));
        }
        if (decor.placement == DecorationObjectRegistry.Placement.RUG) {
            effect.add(Component.m_237115_(EFFECT + "rug"));
        }
        if (decor.placement == DecorationObjectRegistry.Placement.TABLE) {
            effect.add(Component.m_237115_(EFFECT + "table"));
        }
        if (decor.hasParts()) {
            effect.add(Component.m_237115_(EFFECT + "large"));
        }
        // Season line — always present, with the configured start and end day and month.
        MonthDay start = DecorationsConfigLoader.getSeasonStart(decor.season);
        MonthDay end = DecorationsConfigLoader.getSeasonEnd(decor.season);
        String seasonKey = EFFECT + "season." + decor.season.configKey;
        // The translation receives its arguments in this order: start day, start month, end day,
        // end month.
        Object[] range = {start.getDayOfMonth(), monthName(start), end.getDayOfMonth(), monthName(end)};
        effect.add(Component.m_237110_(seasonKey, range));
        TooltipStyle.addStandardTranslatedTooltip(tooltip, getRarity(), rp, effect);
        // super runs after the styled lines, so anything it adds comes after them.
        super.m_7373_(stack, level, tooltip, flag);
    }

    /** The translated month name for a {@link MonthDay}. */
    private static Component monthName(MonthDay date) {
        // Keys run from month.aylelrpgdecorations.1 to .12, following MonthDay's 1-based month
        // value.
        return Component.m_237115_("month.aylelrpgdecorations." + date.getMonthValue());
    }
}
