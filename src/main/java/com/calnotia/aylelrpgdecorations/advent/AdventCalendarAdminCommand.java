/*
 * Adds a /tagalast command tree to the server dispatcher with two branches. Under rattrapage,
 * "tous" reopens a quest day for every player, while the player-argument form reopens it for one
 * target; etat reports how many advent days a player has completed. Each executor reads its parsed
 * arguments, delegates to AdventQuestService and sends a translatable feedback message. The day
 * arguments are bounded to 1–DAYS by the parser, so the reopen calls never receive an out-of-range
 * day.
 */
package com.calnotia.aylelrpgdecorations.advent;

import com.calnotia.aylelrpgdecorations.CalnotiaRPGDecorationsMod;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Commandes d'administration du calendrier de l'Avent (OP, niveau 2) :
 * rouvrir un jour de quête (rattrapage), consulter l'état.
 */
@Mod.EventBusSubscriber(modid = CalnotiaRPGDecorationsMod.MOD_ID)
public final class AdventCalendarAdminCommand {

    private AdventCalendarAdminCommand() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requirement sits on the root literal, so it gates every branch below it. Typed forms
        // are "tagalast rattrapage tous 5", "tagalast rattrapage <player> 5" and "tagalast etat
        // <player>".
        dispatcher.register(Commands.m_82127_("tagalast")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("rattrapage")
                        .then(Commands.m_82127_("tous")
                                .then(Commands.m_82129_("jour", IntegerArgumentType.integer(1, AdventCalendarConfig.DAYS))
                                        .executes(AdventCalendarAdminCommand::reopenAll)))
                        .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("jour", IntegerArgumentType.integer(1, AdventCalendarConfig.DAYS))
                                        .executes(AdventCalendarAdminCommand::reopenOne))))
                .then(Commands.m_82127_("etat")
                        .then(Commands.m_82129_("joueur", EntityArgument.m_91466_())
                                .executes(AdventCalendarAdminCommand::state))));
    }

    private static int reopenAll(CommandContext<CommandSourceStack> ctx) {
        int day = IntegerArgumentType.getInteger(ctx, "jour");
        AdventQuestService.reopenForAll(ctx.getSource().m_81377_(), day);
        ctx.getSource().m_288197_(() -> Component.m_237110_(
                "command.aylelrpgdecorations.tagalast.reopened_all", day), true);
        return 1;
    }

    /**
     * Throws CommandSyntaxException when the player argument matches no single online player, so
     * the service is never reached without a target.
     */
    private static int reopenOne(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "joueur");
        int day = IntegerArgumentType.getInteger(ctx, "jour");
        AdventQuestService.reopenFor(target, day);
        ctx.getSource().m_288197_(() -> Component.m_237110_(
                "command.aylelrpgdecorations.tagalast.reopened_one", day, target.m_5446_()), true);
        return 1;
    }

    private static int state(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.m_91474_(ctx, "joueur");
        int done = AdventQuestService.completedCount(ctx.getSource().m_81377_(), target.m_20148_());
        ctx.getSource().m_288197_(() -> Component.m_237110_(
                "command.aylelrpgdecorations.tagalast.state", target.m_5446_(), done, AdventCalendarConfig.DAYS), false);
        // The completed-day count doubles as the command result, so a player with days 1, 2 and 7
        // done yields 3 to any caller that stores the result.
        return done;
    }
}
