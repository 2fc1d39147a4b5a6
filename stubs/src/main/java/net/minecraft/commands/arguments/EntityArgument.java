// Stand-in for Minecraft 1.20.1's EntityArgument (not the real class): a player given by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    private EntityArgument() {}

    /** player(). */
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    @Override public String parse(StringReader reader) { return reader.readUnquotedString(); }

    /** getPlayer(context, name): the online player with that name. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        ServerPlayer player = context.getSource().m_81377_().m_6846_().getPlayerByName(playerName);
        if (player == null) throw NO_PLAYERS_FOUND.create();
        return player;
    }
}
