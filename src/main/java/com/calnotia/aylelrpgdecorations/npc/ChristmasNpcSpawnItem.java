package com.calnotia.aylelrpgdecorations.npc;

import com.calnotia.aylelrpgleveling.api.style.TooltipStyle;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Shared item for the three Christmas NPCs: right-click on a block face to spawn the
 * entity in front of it (it faces the player) and consume the item.
 *
 * <p>If the blocks in front of the clicked face that the entity would fill (two, or three for
 * the 2.4-block-tall hermit) are not empty, nothing is spawned and the item is not consumed.</p>
 */
public class ChristmasNpcSpawnItem extends Item implements TooltipStyle.RarityStyledItem {

    /**
     * All three NPC items share this one rarity for their name and tooltip styling.
     */
    private static final TooltipStyle.Rarity RARITY = TooltipStyle.Rarity.LEGENDAIRE;

    private final Supplier<? extends EntityType<? extends Mob>> type;
    private final BiConsumer<Mob, UUID> setOwner;

    public ChristmasNpcSpawnItem(Properties properties,
                                 Supplier<? extends EntityType<? extends Mob>> type,
                                 BiConsumer<Mob, UUID> setOwner) {
        super(properties);
        this.type = type;
        this.setOwner = setOwner;
    }

    @Override
    public TooltipStyle.Rarity getRarity() {
        return RARITY;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return TooltipStyle.buildTranslatedItemName(this.m_5524_(), RARITY);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Tooltip keys extend the item's key, for example base + ".rp.1" and base + ".effect.2".
        String base = this.m_5524_() + ".tooltip";
        TooltipStyle.addStandardTranslatedTooltip(tooltip, RARITY,
                List.of(Component.m_237115_(base + ".rp.1"), Component.m_237115_(base + ".rp.2")),
                List.of(Component.m_237115_(base + ".effect.1"), Component.m_237115_(base + ".effect.2")));
        super.m_7373_(stack, level, tooltip, flag);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        // Spawning happens only on the server. The client just reports success.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        BlockPos spawnPos = ctx.m_8083_().m_121945_(ctx.m_43719_());

        // needs an empty column in front of the clicked face as high as the entity
        if (!level.m_46859_(spawnPos) || !level.m_46859_(spawnPos.m_7494_())
                || (this.type.get().m_20679_() > 2.0F && !level.m_46859_(spawnPos.m_6630_(2)))) {
            // Returning CONSUME here spawns nothing and leaves the stack untouched.
            return InteractionResult.CONSUME;
        }

        Mob npc = this.type.get().m_20615_(level);
        if (npc == null) {
            return InteractionResult.CONSUME;
        }

        // he faces the player
        Player player = ctx.m_43723_();
        // Adding 180 turns the NPC toward the player, so a player yaw of 90 gives 270. Without a
        // player the yaw is 0 and no owner is set.
        float yaw = player != null ? player.m_146908_() + 180.0F : 0.0F;
        Vec3 pos = Vec3.m_82539_(spawnPos);
        npc.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0.0F);
        npc.m_5616_(yaw);
        // Both calls receive the same yaw as the positioning call, so all rotations agree at
        // spawn.
        npc.m_5618_(yaw);

        // The owner is set before the entity enters the level, so its first save already carries
        // the owner.
        if (player != null) {
            this.setOwner.accept(npc, player.m_20148_());
        }
        level.m_7967_(npc);

        // This check matches the one in the hermit's pickup, which skips returning the item.
        if (player != null && !player.m_7500_()) {
            ctx.m_43722_().m_41774_(1);
        }
        return InteractionResult.CONSUME;
    }
}
