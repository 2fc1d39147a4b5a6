// Stand-in for Minecraft 1.20.1's client entry point (not the real class): loads the mod, starts the integrated server, joins as Dev and runs each line of standard input as Dev's command.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        server.start();
        ServerPlayer dev = server.addPlayer("Dev", 4);
        Minecraft.m_91087_().connect(dev);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            int before = dev.receivedMessages.size();
            int result = server.getCommands().performPrefixedCommand(dev.createCommandSourceStack(), line.startsWith("/") ? line : "/" + line);
            for (Component message : dev.receivedMessages.subList(before, dev.receivedMessages.size())) {
                System.out.println(message.getString());
            }
            System.out.println("> " + line + " returned " + result);
            server.tick();
        }
        server.stop();
    }
}
