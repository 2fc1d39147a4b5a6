package com.calnotia.aylelrpgdecorations.advent;

import com.calnotia.aylelrpgdecorations.network.DecorationsNetwork;
import com.calnotia.aylelrpgdecorations.network.PacketClientToServerTagalastAction;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;

/** Shared moves of the advent and Grelot tests: NPCs, kills, screen actions and what the client was sent. */
public final class Advent {
    private Advent() {}

    public static <T extends Entity> T spawn(EntityType<T> type, Level level, double x, double z) {
        T entity = type.m_20615_(level);
        entity.m_7678_(x, 1, z, 0F, 0F);
        level.m_7967_(entity);
        return entity;
    }

    /** The player kills a fresh zombie of that rank and rarity. */
    public static void kill(ServerPlayer killer, int rank, String rarity) {
        Zombie zombie = spawn(EntityType.ZOMBIE, killer.m_9236_(), 3, 3);
        CalnotiaRPGAPI.setMobRank(zombie, rank);
        CalnotiaRPGAPI.setMobRarity(zombie, rarity);
        zombie.hurt(new DamageSource(DamageType.PLAYER_ATTACK, killer), 1000F);
    }

    /** A screen button: the action packet from the client, once the last one's 150 ms guard has passed. */
    public static void act(int action, int arg, int tab) {
        pause(160);
        DecorationsNetwork.CHANNEL.sendToServer(new PacketClientToServerTagalastAction(action, arg, tab));
    }

    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The state the open screen holds: what the client received (a private field of the screen). */
    public static <T> T shown(Class<T> type) {
        Object screen = Minecraft.m_91087_().f_91080_;
        try {
            var field = screen.getClass().getDeclaredField("data");
            field.setAccessible(true);
            return type.cast(field.get(screen));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AdventCalendarSavedData.PlayerAdvent calendar(ServerPlayer player) {
        return AdventCalendarSavedData.get(player.f_8924_).of(player.m_20148_());
    }

    /** The config section of a calendar day. */
    public static JsonObject day(JsonObject root, int day) {
        return root.getAsJsonObject("days").getAsJsonObject(String.valueOf(day));
    }

    public static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

}
