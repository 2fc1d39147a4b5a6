// Stand-in for Minecraft 1.20.1's ServerPlayer (not the real class): a player on the server, with its op level and clicks.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server. */
    public final MinecraftServer f_8924_;
    /** Turns the player's clicks into block calls, as the game does. */
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.f_8924_ = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) m_9236_(); }

    @Override public int getPermissionLevel() { return f_8924_.getProfilePermissions(this); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(f_8924_, this, getPermissionLevel(), getScoreboardName());
    }

    /** Right-click on an entity with the given hand. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }
}
