package com.calnotia.aylelrpgdecorations;

import com.calnotia.aylelrpgdecorations.advent.AdventCalendarConfig;
import com.calnotia.aylelrpgdecorations.config.DecorationsConfigLoader;
import com.calnotia.aylelrpgdecorations.config.DecorationsJsonConfigManager;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.ModLoader;

/** Shared set-up for the tests: the mod loaded once, a fresh server per test, players, clicks and config files. */
public final class TestGame {
    /** The advent calendar's default time zone, which the tests keep. */
    public static final ZoneId ZONE = ZoneId.of("Europe/Brussels");

    private TestGame() {}

    /** A started server with the mod loaded. */
    public static MinecraftServer server() {
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        server.start();
        return server;
    }

    /** A player at (0.5, 1, 0.5) of the overworld, looking north. */
    public static ServerPlayer player(MinecraftServer server, String name, int opLevel) {
        ServerPlayer p = server.addPlayer(name, opLevel);
        p.m_7678_(0.5, 1, 0.5, 180F, 0F);
        return p;
    }

    /** The player joined by the client. */
    public static Minecraft connect(ServerPlayer player) {
        Minecraft mc = Minecraft.m_91087_();
        mc.connect(player);
        return mc;
    }

    public static LocalDate today() {
        return LocalDate.now(ZONE);
    }

    /** Whether a calendar day is open today (days 25-31 of a month have none). */
    public static boolean calendarDayOpen() {
        return today().getDayOfMonth() <= 24;
    }

    public static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
    }

    /** A row of oak logs at y = 0 from (x0, z) to (x1, z), something to stand things on. */
    public static void floor(Level level, int x0, int x1, int z0, int z1) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) level.m_7731_(new BlockPos(x, 0, z), Blocks.OAK_LOG.m_49966_(), 3);
        }
    }

    /** The player right-clicks the face of the block at pos holding the stack in the main hand. */
    public static InteractionResult use(ServerPlayer player, ItemStack stack, BlockPos pos, Direction face) {
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player.gameMode.useItemOn(InteractionHand.MAIN_HAND, BlockHitResult.onFace(pos, face));
    }

    /** The stacks lying in the level as item entities. */
    public static List<ItemStack> drops(Level level) {
        return level.getEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    /** The translated text of every message the player received. */
    public static List<String> messages(ServerPlayer player) {
        return player.receivedMessages.stream().map(Component::getString).toList();
    }

    /** Edits advent_calendar_config.json and reloads it. */
    public static void adventConfig(Consumer<JsonObject> edit) {
        editConfig("advent_calendar_config.json", edit);
        AdventCalendarConfig.createOrMergeDefaultConfig();
    }

    /** Edits decorations_config.json and reloads it. */
    public static void decorationsConfig(Consumer<JsonObject> edit) {
        editConfig("decorations_config.json", edit);
        DecorationsConfigLoader.createOrMergeDefaultConfig();
    }

    /** Both config files back to their defaults, whatever other tests wrote. */
    public static void defaultConfigs() {
        try {
            DecorationsJsonConfigManager.writeJson("advent_calendar_config.json", new JsonObject());
            DecorationsJsonConfigManager.writeJson("decorations_config.json", new JsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        AdventCalendarConfig.createOrMergeDefaultConfig();
        DecorationsConfigLoader.createOrMergeDefaultConfig();
    }

    /** Puts the advent calendar in this month, so today's calendar day is open (unless it is past the 24th). */
    public static void adventThisMonth() {
        adventConfig(root -> {
            root.addProperty("time_zone", ZONE.getId());
            root.addProperty("event_month", today().getMonthValue());
        });
    }

    private static void editConfig(String file, Consumer<JsonObject> edit) {
        try {
            JsonObject root = DecorationsJsonConfigManager.readJson(file);
            edit.accept(root);
            DecorationsJsonConfigManager.writeJson(file, root);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
