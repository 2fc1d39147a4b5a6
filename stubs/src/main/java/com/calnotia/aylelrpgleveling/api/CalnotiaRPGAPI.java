// Stand-in for the RPG leveling mod's CalnotiaRPGAPI (not the real class): NPC notoriety, valens, player XP, item sources, mob rank and rarity, loot entries and notoriety pages, under the small rules below.
package com.calnotia.aylelrpgleveling.api;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * The rules of this stand-in (kept in memory for the JVM, by player UUID):
 * <ul>
 * <li>Notoriety: points per player and NPC type, never below 0; level = points / 100.
 *     Adding points does not reach the client: {@link #syncNpcNotoriety} copies the server value
 *     (level and points) into the client view, and only when that player is the client's connected
 *     player, as a packet to that player would. {@link #getClientNpcNotoriety} gives the view of
 *     the local player (level 0, 0 points before any sync).</li>
 * <li>Gift levels: every 5 levels (5, 10, ... up to the cap); a host override replaces the list
 *     of one NPC type.</li>
 * <li>Points for items: by rarity name (upper-cased) BASIQUE 1, COMMUN 2, COMMUN_RARE 4, RARE 8,
 *     LEGENDAIRE 16, MYTHIQUE 32, DIVIN 64, any other name 0; times the count. The same for every
 *     NPC type.</li>
 * <li>Valens: a balance per player; a deposit of a positive amount adds it and returns true,
 *     anything else changes nothing and returns false.</li>
 * <li>XP: a player starts at level 1 with 0 XP; level L costs 100 × L XP. A grant of a fraction
 *     f (below 0 counts as 0) is round(f × cost of the current level) XP; each time the XP reaches
 *     the cost, it is spent and the level goes up.</li>
 * <li>Item sources: the player's 36-slot inventory.</li>
 * <li>Mobs: rank (int, {@link #MOB_RANK_KEY}) and rarity (string, {@link #MOB_RARITY_KEY}) in the
 *     entity's persistent data; unset means rank 0 and "BASIQUE". Ranks are clamped to 0..3, with
 *     multipliers 1, 1.5, 2 and 3. Kill credit goes to the damage source's entity when it is a
 *     server player.</li>
 * <li>Loot: an item (not air) registers as droppable once; its drop weight is its weight factor,
 *     read at each call, or 0 when it is not droppable or has no factor.</li>
 * <li>Unsellable stacks carry the boolean tag {@link #UNSELLABLE_TAG}.</li>
 * <li>Notoriety pages: one registered page per NPC type, built for a player on demand.</li>
 * </ul>
 */
public final class CalnotiaRPGAPI {
    public static final int POINTS_PER_LEVEL = 100;
    public static final int GIFT_LEVEL_STEP = 5;
    public static final int XP_COST_PER_LEVEL = 100;
    /** Persistent-data key of a mob's rank (int 0..3). */
    public static final String MOB_RANK_KEY = "aylelrpgleveling:rank";
    /** Persistent-data key of a mob's rarity name (string, e.g. "RARE"). */
    public static final String MOB_RARITY_KEY = "aylelrpgleveling:rarity";
    /** Stack tag (boolean) of an item that cannot be sold. */
    public static final String UNSELLABLE_TAG = "aylelrpgleveling:unsellable";

    private static final double[] RANK_MULTIPLIERS = {1.0, 1.5, 2.0, 3.0};
    private static final ClientNotoriety NO_NOTORIETY = new ClientNotoriety(0, 0L);

    private static final Map<UUID, PlayerData> PLAYERS = new HashMap<>();
    private static final Map<String, int[]> GIFT_LEVEL_OVERRIDES = new HashMap<>();
    private static final Set<Item> DROPPABLE = new HashSet<>();
    private static final Map<Item, DoubleSupplier> DROP_WEIGHT_FACTORS = new HashMap<>();
    private static final Map<String, NotorietyPage> PAGES = new HashMap<>();
    /** What the client was told, for the player it was told about. */
    private static final Map<String, ClientNotoriety> CLIENT_VIEWS = new HashMap<>();
    @Nullable
    private static UUID clientViewsOwner;

    private CalnotiaRPGAPI() {
    }

    /** A client's copy of one NPC notoriety value. */
    public record ClientNotoriety(int level, long points) {
        /** Points gathered toward the next level. */
        public long pointsIntoLevel() {
            return points - (long) level * POINTS_PER_LEVEL;
        }
    }

    /** A notoriety page of one NPC type: builds the page spec for a player. */
    public record NotorietyPage(String npcType, Function<Player, NpcNotorietyPageSpec> builder) {
        public NpcNotorietyPageSpec build(@Nullable Player player) {
            return builder.apply(player);
        }
    }

    private static final class PlayerData {
        final Map<String, Long> notoriety = new HashMap<>();
        long valens;
        int level = 1;
        long xp;
    }

    private static PlayerData data(Player player) {
        return PLAYERS.computeIfAbsent(player.m_20148_(), id -> new PlayerData());
    }

    /* ---------------- Notoriety ---------------- */

    public static void addNpcNotorietyPoints(ServerPlayer player, String npcType, long points) {
        Map<String, Long> notoriety = data(player).notoriety;
        notoriety.put(npcType, Math.max(0L, notoriety.getOrDefault(npcType, 0L) + points));
    }

    public static long notorietyPointsForItems(String npcType, String rarity, long count) {
        Objects.requireNonNull(npcType, "npcType");
        long each = switch (rarity == null ? "" : rarity.toUpperCase(Locale.ROOT)) {
            case "BASIQUE" -> 1;
            case "COMMUN" -> 2;
            case "COMMUN_RARE" -> 4;
            case "RARE" -> 8;
            case "LEGENDAIRE" -> 16;
            case "MYTHIQUE" -> 32;
            case "DIVIN" -> 64;
            default -> 0;
        };
        return each * count;
    }

    /** The gift levels of an NPC type up to {@code upTo}, ascending. */
    public static int[] getNpcNotorietyGiftLevels(String npcType, int upTo) {
        int[] override = GIFT_LEVEL_OVERRIDES.get(npcType);
        if (override != null) {
            return Arrays.stream(override).filter(l -> l <= upTo).toArray();
        }
        return IntStream.rangeClosed(1, Math.max(0, upTo / GIFT_LEVEL_STEP)).map(i -> i * GIFT_LEVEL_STEP).toArray();
    }

    /** Sends the player's notoriety with that NPC to the player's client (the connected client only). */
    public static void syncNpcNotoriety(ServerPlayer player, String npcType) {
        if (Minecraft.m_91087_().getConnectedPlayer() != player) {
            return;
        }
        if (!player.m_20148_().equals(clientViewsOwner)) {
            CLIENT_VIEWS.clear();
            clientViewsOwner = player.m_20148_();
        }
        long points = getNpcNotorietyPoints(player, npcType);
        CLIENT_VIEWS.put(npcType, new ClientNotoriety(levelOf(points), points));
    }

    /** The local player's notoriety with that NPC, as last synced (level 0 before any sync). */
    public static ClientNotoriety getClientNpcNotoriety(String npcType) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local == null || !local.m_20148_().equals(clientViewsOwner)) {
            return NO_NOTORIETY;
        }
        return CLIENT_VIEWS.getOrDefault(npcType, NO_NOTORIETY);
    }

    public static NotorietyPage commonNotorietyPage(String npcType, Function<Player, NpcNotorietyPageSpec> builder) {
        return new NotorietyPage(Objects.requireNonNull(npcType, "npcType"), Objects.requireNonNull(builder, "builder"));
    }

    /** Stores the page of that NPC type (a later registration replaces it). */
    public static void registerNpcNotorietyPage(String npcType, NotorietyPage page) {
        if (!page.npcType().equals(npcType)) {
            throw new IllegalArgumentException("Page of " + page.npcType() + " registered as " + npcType);
        }
        PAGES.put(npcType, page);
    }

    private static int levelOf(long points) {
        return (int) Math.min(Integer.MAX_VALUE, points / POINTS_PER_LEVEL);
    }

    /* ---------------- Valens and XP ---------------- */

    public static boolean depositValens(ServerPlayer player, long amount) {
        if (amount <= 0) {
            return false;
        }
        data(player).valens += amount;
        return true;
    }

    /** Grants a fraction of the current level's XP cost; returns the XP granted. */
    public static long grantPlayerXpFractionOfLevel(ServerPlayer player, double fraction) {
        PlayerData d = data(player);
        long granted = Math.round(Math.max(0.0, fraction) * xpCost(d.level));
        d.xp += granted;
        while (d.xp >= xpCost(d.level)) {
            d.xp -= xpCost(d.level);
            d.level++;
        }
        return granted;
    }

    private static long xpCost(int level) {
        return (long) XP_COST_PER_LEVEL * level;
    }

    /* ---------------- Item sources and stacks ---------------- */

    /** Total count of the matching stacks in the player's inventory. */
    public static long countPlayerItemsInSources(Player player, Predicate<ItemStack> match) {
        Inventory inv = player.m_150109_();
        long total = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.m_41619_() && match.test(stack)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /** Removes up to {@code amount} matching items from the player's inventory, slot by slot; returns how many. */
    public static long removePlayerItemsFromSources(Player player, Predicate<ItemStack> match, long amount) {
        Inventory inv = player.m_150109_();
        long removed = 0;
        for (int i = 0; i < inv.m_6643_() && removed < amount; i++) {
            ItemStack stack = inv.getItem(i);
            if (stack.m_41619_() || !match.test(stack)) {
                continue;
            }
            int take = (int) Math.min(stack.m_41613_(), amount - removed);
            stack.m_41774_(take);
            removed += take;
            if (stack.m_41619_()) {
                inv.setItem(i, ItemStack.f_41583_);
            }
        }
        return removed;
    }

    public static ItemStack createItemStack(Item item, int count) {
        return new ItemStack(item, count);
    }

    public static void markUnsellable(ItemStack stack) {
        stack.getOrCreateTag().putBoolean(UNSELLABLE_TAG, true);
    }

    /* ---------------- Mobs and kills ---------------- */

    public static int getMobRank(LivingEntity mob) {
        return Math.max(0, Math.min(3, mob.getPersistentData().m_128451_(MOB_RANK_KEY)));
    }

    public static double getMobRankMultiplier(LivingEntity mob) {
        return RANK_MULTIPLIERS[getMobRank(mob)];
    }

    public static String getMobRarityName(LivingEntity mob) {
        String rarity = mob.getPersistentData().m_128461_(MOB_RARITY_KEY);
        return rarity.isEmpty() ? "BASIQUE" : rarity.toUpperCase(Locale.ROOT);
    }

    @Nullable
    public static ServerPlayer findKillCreditPlayer(LivingDeathEvent event) {
        return event.getSource().m_7639_() instanceof ServerPlayer player ? player : null;
    }

    /* ---------------- Loot ---------------- */

    /** True the first time a (non-air) item is registered. */
    public static boolean registerDroppableItem(Item item) {
        return item != null && item != Items.f_41852_ && DROPPABLE.add(item);
    }

    public static void setDropWeightFactor(Item item, DoubleSupplier factor) {
        DROP_WEIGHT_FACTORS.put(item, Objects.requireNonNull(factor, "factor"));
    }

    /* ---------------- Host API (stand-in only) ---------------- */

    /** The item's drop weight now: its factor when it is droppable, else 0 (stand-in only). */
    public static double getDropWeight(Item item) {
        DoubleSupplier factor = DROP_WEIGHT_FACTORS.get(item);
        return DROPPABLE.contains(item) && factor != null ? factor.getAsDouble() : 0.0;
    }

    public static boolean isUnsellable(ItemStack stack) {
        return stack.getTag() != null && stack.getTag().getBoolean(UNSELLABLE_TAG);
    }

    /** Puts a mob's rank into its persistent data (stand-in only). */
    public static void setMobRank(Entity mob, int rank) {
        mob.getPersistentData().m_128405_(MOB_RANK_KEY, rank);
    }

    /** Puts a mob's rarity name into its persistent data (stand-in only). */
    public static void setMobRarity(Entity mob, String rarity) {
        mob.getPersistentData().m_128359_(MOB_RARITY_KEY, rarity);
    }

    public static long getNpcNotorietyPoints(Player player, String npcType) {
        return data(player).notoriety.getOrDefault(npcType, 0L);
    }

    /** Replaces the gift levels of an NPC type (stand-in only). */
    public static void setNpcNotorietyGiftLevels(String npcType, int... levels) {
        GIFT_LEVEL_OVERRIDES.put(npcType, levels.clone());
    }

    /** Back to a gift level every 5 levels for that NPC type (stand-in only). */
    public static void resetNpcNotorietyGiftLevels(String npcType) {
        GIFT_LEVEL_OVERRIDES.remove(npcType);
    }

    public static boolean isNotorietyPageRegistered(String npcType) {
        return PAGES.containsKey(npcType);
    }

    /** The registered page of that NPC type built for the player, or null when none is registered (stand-in only). */
    @Nullable
    public static NpcNotorietyPageSpec buildNotorietyPage(String npcType, @Nullable Player player) {
        NotorietyPage page = PAGES.get(npcType);
        return page == null ? null : page.build(player);
    }

    public static long getValens(Player player) {
        return data(player).valens;
    }

    /** The player's XP toward the next level. */
    public static long getPlayerXp(Player player) {
        return data(player).xp;
    }
}
