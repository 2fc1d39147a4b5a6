/*
 * Loads the mod once, then checks what loading put in the game: registry entries, the network
 * channel and the notoriety pages. It also checks how the two JSON config files merge user values
 * with defaults, survive a broken file and feed live readings such as drop weights and snowfall
 * ticks, and it checks the creative tab's order and the NPCs' starting attributes. The config
 * files on disk and the values read from them are shared by all tests, so each test is followed by
 * a reset to defaults.
 */
package com.calnotia.aylelrpgdecorations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgdecorations.advent.AdventCalendarConfig;
import com.calnotia.aylelrpgdecorations.config.DecorationsConfigLoader;
import com.calnotia.aylelrpgdecorations.config.DecorationsJsonConfigManager;
import com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry;
import com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry.DecorObject;
import com.calnotia.aylelrpgdecorations.grelot.StolenSleighBellItem;
import com.calnotia.aylelrpgdecorations.network.DecorationsNetwork;
import com.calnotia.aylelrpgdecorations.network.PacketClientToServerTagalastAction;
import com.calnotia.aylelrpgdecorations.network.PacketServerToClientGrelotState;
import com.calnotia.aylelrpgdecorations.network.PacketServerToClientTagalastState;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadingTest {
    /**
     * Namespace of every key looked up through has.
     */
    private static final String NS = "aylelrpgdecorations";

    @BeforeAll
    static void load() {
        // Runs once before any test of the class; tests that need a running server call
        // TestGame.server(), which calls it again.
        ModLoader.loadMods();
    }

    @AfterEach
    void restoreDefaults() {
        // Writes both config files as empty objects and re-merges them, so a test that edited a
        // config leaves the defaults to the next one.
        TestGame.defaultConfigs();
    }

    /**
     * True only if the registry holds the path under the mod's namespace; other namespaces are
     * never checked.
     */
    private static boolean has(net.minecraftforge.registries.IForgeRegistry<?> registry, String path) {
        return registry.containsKey(new ResourceLocation(NS, path));
    }

    @Test
    void loadingRegistersEverythingTheModOffers() {
        // Each decoration needs a block and an item under the same id; the id is the failure
        // message, so a failure names the missing entry.
        for (DecorObject d : DecorObject.values()) {
            assertTrue(has(ForgeRegistries.BLOCKS, d.id) && has(ForgeRegistries.ITEMS, d.id), d.id);
        }
        assertTrue(has(ForgeRegistries.BLOCKS, "decoration_part") && has(ForgeRegistries.BLOCKS, "eternal_snow"));
        assertTrue(has(ForgeRegistries.BLOCK_ENTITY_TYPES, "decoration_storage") && has(ForgeRegistries.BLOCK_ENTITY_TYPES, "snowfall_crystal"));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(new ResourceLocation(NS, "calnotia_rpg_decorations")));
        for (String npc : List.of("christmas_hermit", "christmas_elf_grelot", "christmas_elf_brindille")) {
            assertTrue(has(ForgeRegistries.ENTITY_TYPES, npc) && has(ForgeRegistries.ITEMS, npc), npc);
        }
        for (StolenSleighBellItem.Metal m : StolenSleighBellItem.Metal.values()) assertTrue(has(ForgeRegistries.ITEMS, "stolen_sleigh_bell_" + m.key));
        for (String s : List.of("tagalast_hohoho", "christmas_elf_grelot_laugh", "christmas_elf_brindille_laugh")) {
            assertTrue(has(ForgeRegistries.SOUND_EVENTS, s), s);
        }
        // The count must match the three packets checked just below, so adding a packet means
        // changing both.
        assertEquals(3, DecorationsNetwork.CHANNEL.messageCount());
        for (Class<?> packet : List.of(PacketServerToClientTagalastState.class, PacketClientToServerTagalastAction.class, PacketServerToClientGrelotState.class)) {
            assertTrue(DecorationsNetwork.CHANNEL.isRegistered(packet), packet.getSimpleName());
        }
        assertTrue(CalnotiaRPGAPI.isNotorietyPageRegistered("tagalast") && CalnotiaRPGAPI.isNotorietyPageRegistered("grelot"));
    }

    @Test
    void decorationsConfigIsWrittenMergedAndFallsBack() throws Exception {
        Path file = DecorationsJsonConfigManager.getConfigFilePath("decorations_config.json");
        assertTrue(Files.exists(file), "written with defaults at setup");

        // The season window written below starts and ends on today, a one-day window, so today is
        // inside it whatever the date.
        MonthDay today = MonthDay.from(TestGame.today());
        // Only some keys are written, so the merge has to add the missing ones and keep these.
        Files.writeString(file, "{\"seasons\": {\"christmas\": {\"start_month\": " + today.getMonthValue() + ", \"start_day\": "
                + today.getDayOfMonth() + ", \"end_month\": " + today.getMonthValue() + ", \"end_day\": " + today.getDayOfMonth()
                + ", \"drop_weight\": 3.5}}, \"snowfall_crystal\": {\"phase_minutes\": 0.5, \"phases\": {\"storm\": {\"snow_columns\": 7.6}}}}");
        DecorationsConfigLoader.createOrMergeDefaultConfig();
        JsonObject merged = DecorationsJsonConfigManager.readJson("decorations_config.json");
        assertEquals(3.5, merged.getAsJsonObject("seasons").getAsJsonObject("christmas").get("drop_weight").getAsDouble(), "user value kept");
        assertTrue(merged.getAsJsonObject("seasons").getAsJsonObject("christmas").has("drop_enabled"), "missing key merged in");
        assertEquals(3.5, DecorationsConfigLoader.getDropWeightNow(DecorationObjectRegistry.Season.CHRISTMAS));
        assertEquals(today, DecorationsConfigLoader.getSeasonStart(DecorationObjectRegistry.Season.CHRISTMAS));
        // 0.5 minutes is 30 s, and at 20 ticks a second that gives 600 ticks.
        assertEquals(600, DecorationsConfigLoader.getSnowfallPhaseTicks());
        // Index 3 reads the storm entry written above; its 7.6 comes back as 8, not as a truncated
        // 7.
        assertEquals(8, DecorationsConfigLoader.getSnowfallPhase(3).snowColumns());
        assertEquals(2, DecorationsConfigLoader.getSnowfallPhase(0).snowColumns(), "untouched phase keeps its default");

        // An unreadable file: after the merge every value read below is back to its default.
        Files.writeString(file, "{ not json");
        DecorationsConfigLoader.createOrMergeDefaultConfig();
        // 4800 ticks is 4 minutes at 20 ticks a second.
        assertEquals(4800, DecorationsConfigLoader.getSnowfallPhaseTicks());
        assertEquals(MonthDay.of(12, 1), DecorationsConfigLoader.getSeasonStart(DecorationObjectRegistry.Season.CHRISTMAS));
        assertEquals(MonthDay.of(12, 24), DecorationsConfigLoader.getSeasonEnd(DecorationObjectRegistry.Season.CHRISTMAS));
    }

    @Test
    void adventConfigIsMergedUpgradedAndRead() throws Exception {
        Path file = DecorationsJsonConfigManager.getConfigFilePath("advent_calendar_config.json");
        assertTrue(Files.exists(file), "written with defaults at setup");
        // Writes an out-of-range event month, kill points of 50 and 99, one creature id, a single
        // milestone day, partial days 1 and 17, and a special collector target of 3.
        Files.writeString(file, "{\"event_month\": 13, \"affinity_kill_points\": {\"LEGENDAIRE\": 50, \"RARE\": 99},"
                + " \"affinity_kill_creatures\": [\"aylelrpgdecorations:frost_imp\"], \"milestone_days\": [5],"
                + " \"days\": {\"1\": {\"deliveries\": [{\"item\": \"minecraft:cake\", \"count\": 2}], \"rewards\": [{\"valens\": 7}]},"
                + " \"17\": {\"objective_counts\": [6]}}, \"special_collector\": {\"bells\": 3}}");
        AdventCalendarConfig.createOrMergeDefaultConfig();

        JsonObject written = DecorationsJsonConfigManager.readJson("advent_calendar_config.json");
        // 50 is treated as an old default and replaced by 150, while 99 is kept because it is no
        // known default.
        assertEquals(150, written.getAsJsonObject("affinity_kill_points").get("LEGENDAIRE").getAsInt(), "old default upgraded");
        assertEquals(99, written.getAsJsonObject("affinity_kill_points").get("RARE").getAsInt(), "changed value kept");
        assertTrue(written.has("time_zone") && written.getAsJsonObject("days").has("24"), "missing keys merged in");
        // The key is looked up in lower case and still finds the upper-case entry.
        assertEquals(150, AdventCalendarConfig.affinityKillPoints("legendaire"));
        // These checks use ids from another namespace than the one written: two of them count and
        // the third does not.
        assertTrue(AdventCalendarConfig.isAffinityKillCreature(new ResourceLocation("aylelrpgpets", "wild_frost_imp")));
        assertTrue(AdventCalendarConfig.isAffinityKillCreature(new ResourceLocation("aylelrpgpets", "wild_pilfering_sprite")));
        assertFalse(AdventCalendarConfig.isAffinityKillCreature(new ResourceLocation("aylelrpgpets", "wild_snow_elf")));
        // The day 17 list of counts replaces only the first objective by position; the second
        // keeps its default of 8.
        assertEquals(6, AdventCalendarConfig.quest(17).objectives().get(0).count());
        assertEquals(8, AdventCalendarConfig.quest(17).objectives().get(1).count());
        // new ResourceLocation("cake") takes the default namespace, so it equals the
        // minecraft:cake written in the file.
        assertEquals(List.of(new AdventCalendarConfig.Delivery(new ResourceLocation("cake"), 2)), AdventCalendarConfig.quest(1).deliveries());
        assertEquals(7, AdventCalendarConfig.quest(1).rewards().get(0).valens());
        assertEquals(3, AdventCalendarConfig.special(0).target());
        // The first reward of day 2, an XP reward untouched by the file.
        AdventCalendarConfig.Reward xp = AdventCalendarConfig.quest(2).rewards().get(0);
        // Day 5 is the only milestone written, so its fraction rises to 0.10.
        assertEquals(0.10, AdventCalendarConfig.xpFractionFor(xp, 5), "milestone day raises the fraction");
        // 0.03 is the plain fraction, because the file's list [5] replaces the default milestone
        // list.
        assertEquals(0.03, AdventCalendarConfig.xpFractionFor(xp, 12), "12 is no milestone once the list is read");
    }

    @Test
    void seasonalDropsFollowTheSeasonWindowLive() {
        // A running server is started before the drop weights are read.
        TestGame.server();
        Item tree = DecorationObjectRegistry.DECOR_ITEMS.get(DecorObject.GREAT_CHRISTMAS_TREE).get();
        MonthDay today = MonthDay.from(TestGame.today());
        // The first day of the next month, always outside a window of today alone: month % 12 + 1
        // maps 12 to 1, so a date of 15 March gives 1 April and one in December gives 1 January.
        MonthDay away = today.withMonth(today.getMonthValue() % 12 + 1).withDayOfMonth(1);
        // With today in the window and drops enabled, every decoration item reports the configured
        // 2.0, not only the tree.
        TestGame.decorationsConfig(root -> window(root, today, today, 2.0, true));
        for (DecorObject d : DecorObject.values()) {
            assertEquals(2.0, CalnotiaRPGAPI.getDropWeight(DecorationObjectRegistry.DECOR_ITEMS.get(d).get()), d.id);
        }
        TestGame.decorationsConfig(root -> window(root, away, away, 2.0, true));
        assertEquals(0.0, CalnotiaRPGAPI.getDropWeight(tree), "outside the window");
        TestGame.decorationsConfig(root -> window(root, today, today, 2.0, false));
        assertEquals(0.0, CalnotiaRPGAPI.getDropWeight(tree), "drops disabled");
    }

    /**
     * Overwrites the six keys of seasons.christmas in the parsed root; TestGame.decorationsConfig
     * then writes the file and reloads it.
     */
    private static void window(JsonObject root, MonthDay start, MonthDay end, double weight, boolean enabled) {
        JsonObject s = root.getAsJsonObject("seasons").getAsJsonObject("christmas");
        s.addProperty("start_month", start.getMonthValue());
        s.addProperty("start_day", start.getDayOfMonth());
        s.addProperty("end_month", end.getMonthValue());
        s.addProperty("end_day", end.getDayOfMonth());
        s.addProperty("drop_weight", weight);
        s.addProperty("drop_enabled", enabled);
    }

    @Test
    void creativeTabListsDecorationsThenNpcItemsThenBells() {
        // Expected order: decorations in enum order, then the three NPC items, then one bell per
        // metal in enum order.
        List<Item> expected = new ArrayList<>();
        for (DecorObject d : DecorObject.values()) expected.add(DecorationObjectRegistry.DECOR_ITEMS.get(d).get());
        expected.add(ChristmasNpcRegistry.CHRISTMAS_HERMIT_ITEM.get());
        expected.add(ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT_ITEM.get());
        expected.add(ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE_ITEM.get());
        for (StolenSleighBellItem.Metal m : StolenSleighBellItem.Metal.values()) expected.add(ChristmasNpcRegistry.STOLEN_SLEIGH_BELLS.get(m).get());
        List<Item> listed = DecorationObjectRegistry.CALNOTIA_RPG_DECORATIONS_TAB.get().getDisplayItems().stream().map(ItemStack::m_41720_).toList();
        // A list comparison, so the order matters and an extra or missing item also fails.
        assertEquals(expected, listed);
        assertTrue(CreativeModeTab.BUILDING_BLOCKS.getDisplayItems().isEmpty(), "other tabs get nothing");
    }

    @Test
    void npcsHaveTwentyHealthAndDoNotMove() {
        // The server's level, used only to create the entities, which are never added to it.
        var level = TestGame.server().m_129783_();
        for (EntityType<? extends LivingEntity> type : Set.of(ChristmasNpcRegistry.CHRISTMAS_HERMIT.get(),
                ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT.get(), ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE.get())) {
            LivingEntity npc = type.m_20615_(level);
            // The first attribute must read 20 and the second 0 on a fresh entity, which also
            // starts at 20 health.
            assertEquals(20.0, npc.getAttributeValue(Attributes.f_22276_));
            assertEquals(0.0, npc.getAttributeValue(Attributes.f_22279_));
            assertEquals(20.0F, npc.getHealth());
        }
    }
}
