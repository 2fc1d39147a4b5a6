// Stand-in for Minecraft 1.20.1's CommandSourceStack (not the real class): who runs a command, with their op level.
package net.minecraft.commands;

import java.util.function.Supplier;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;
    private final int permissionLevel;
    private final String name;

    public CommandSourceStack(MinecraftServer server, @Nullable Entity entity, int permissionLevel, String name) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    /** hasPermission(level). */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getServer(). */
    public MinecraftServer m_81377_() { return server; }

    @Nullable
    public Entity getEntity() { return entity; }

    /** sendSuccess(message, broadcastToOps): to the player's messages, or printed for the console. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) { deliver(message.get()); }

    public void sendFailure(Component message) {
        deliver(Component.m_237113_(message.getString()).m_130940_(ChatFormatting.RED));
    }

    private void deliver(Component message) {
        if (entity != null) entity.m_213846_(message);
        else System.out.println("[" + name + "] " + message.getString());
    }
}
