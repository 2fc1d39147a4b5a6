/*
 * Holds the advent calendar settings in static fields. A static block seeds them with built-in
 * defaults, and createOrMergeDefaultConfig replaces them: it reads the JSON file, upgrades it,
 * fills it from buildDefaults, writes it back when needed, then parses each section with
 * fallbacks. Only the objective counts of each day are read from the file, while objective types
 * and targets stay those of defaultObjectives. Deliveries and rewards are read as whole lists that
 * replace the defaults. quest, special, xpFractionFor and the affinity getters serve the parsed
 * values, while currentDay, dayOfEventMonth and specialsOpen map a cached server date onto the
 * event month.
 */
package com.calnotia.aylelrpgdecorations.advent;

import com.calnotia.aylelrpgdecorations.CalnotiaRPGDecorationsMod;
import com.calnotia.aylelrpgdecorations.config.DecorationsJsonConfigManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Configuration du calendrier de l'Avent (Decorations), fichier
 * {@code advent_calendar_config.json}, complete a partir des valeurs par
 * defaut.
 *
 * Les 24 quetes quotidiennes sont configurables : quantites des objectifs,
 * recompenses (xp_fraction / item / valens), objets a remettre (item +
 * count) et parametrage des deux quetes speciales.
 *
 * Les dates reposent sur la zone horaire configurable et sont relues au plus
 * une fois par minute.
 */
public final class AdventCalendarConfig {

    /**
     * File name passed to DecorationsJsonConfigManager for reading, writing and the existence
     * check.
     */
    private static final String FILE = "advent_calendar_config.json";

    /**
     * Also bounds other settings: specialLastDay is held at 24 or above, and unlock_quests is held
     * at 24 or below.
     */
    public static final int DAYS = 24;

    public enum ObjectiveType { KILL, FISH, BREAK, CRAFT, VISIT }

    /**
     * Un objectif de quete. {@code targets} vide => n'importe quelle cible du
     * type ; {@code mobRank} >= 0 => n'importe quel mob de ce rang
     * (1 = Elite, 2 = Primal).
     */
    public record Objective(ObjectiveType type, String labelKey, int count,
                            Set<ResourceLocation> targets, int mobRank,
                            boolean nightOnly, boolean matureCrop, boolean silkTouch) {
        /**
         * Remplace la quantite de l'objectif (au moins 1).
         */
        Objective withCount(int newCount) {
            // Example: a configured count of -3 becomes max(1, -3) = 1, and every other component
            // is carried over unchanged.
            return new Objective(type, labelKey, Math.max(1, newCount), targets, mobRank, nightOnly, matureCrop, silkTouch);
        }
    }

    /**
     * Un objet a remettre (identifiant + quantite).
     */
    public record Delivery(ResourceLocation item, int count) {
    }

    /**
     * Une recompense : un objet, des valens ou une fraction de l'XP du niveau.
     */
    public record Reward(ResourceLocation item, int count, double xpFraction, long valens) {
        /**
         * Builds an item or experience reward without valens: item rewards pass xpFraction 0, and
         * experience rewards pass a null item and count 0.
         */
        Reward(ResourceLocation item, int count, double xpFraction) {
            this(item, count, xpFraction, 0L);
        }

        /**
         * Null item and zero fraction, so rewardsJson and xpFractionFor recognise it only by its
         * positive valens.
         */
        static Reward ofValens(long amount) {
            return new Reward(null, 0, 0.0, amount);
        }
    }

    /**
     * day equals the quest's index in QUESTS.
     */
    public record Quest(int day, List<Objective> objectives,
                        List<Delivery> deliveries, List<Reward> rewards) {
    }

    /**
     * Une quete speciale (index 0 = collecteur, 1 = familier), debloquee
     * apres {@code unlockQuests} quetes du jour.
     */
    public record SpecialQuest(int index, int unlockQuests, int target,
                               double chanceMonster, double chanceElite, double chancePrimal,
                               List<Reward> rewards) {
    }

    /**
     * Builds an id in the "minecraft" namespace.
     */
    private static ResourceLocation mc(String path) {
        return new ResourceLocation("minecraft", path);
    }

    /**
     * A path containing a colon is taken as a full id, and any other path as a minecraft path.
     * Duplicates collapse in the HashSet, and Set.copyOf returns an unmodifiable set.
     */
    private static Set<ResourceLocation> ids(String... paths) {
        Set<ResourceLocation> out = new HashSet<>();
        for (String p : paths) {
            out.add(p.contains(":") ? new ResourceLocation(p) : mc(p));
        }
        return Set.copyOf(out);
    }

    /**
     * mobRank -1 means no rank filter, so only the listed entity ids count.
     */
    private static Objective kill(String label, int count, String... mobs) {
        return new Objective(ObjectiveType.KILL, label, count, ids(mobs), -1, false, false, false);
    }

    /**
     * Empty targets with a rank of 0 or above, so any mob of that rank counts.
     */
    private static Objective killRank(String label, int count, int rank) {
        return new Objective(ObjectiveType.KILL, label, count, Set.of(), rank, false, false, false);
    }

    /**
     * mature and silk fill the matureCrop and silkTouch flags, for example true for the crop days
     * and silk touch for the ice day.
     */
    private static Objective breaks(String label, int count, boolean mature, boolean silk, String... blocks) {
        return new Objective(ObjectiveType.BREAK, label, count, ids(blocks), -1, false, mature, silk);
    }

    private static Objective craft(String label, int count, String... items) {
        return new Objective(ObjectiveType.CRAFT, label, count, ids(items), -1, false, false, false);
    }

    /**
     * Same colon rule as ids: a bare path is placed in the minecraft namespace.
     */
    private static Delivery give(String item, int count) {
        return new Delivery(item.contains(":") ? new ResourceLocation(item) : mc(item), count);
    }

    /** Objectifs par defaut de chaque jour (jour 24 : simple visite). */
    private static List<Objective> defaultObjectives(int day) {
        // Days 1 to 23 have fixed objectives, and the default branch also catches any out-of-range
        // value. The length of each list fixes how many objective_counts entries the parser reads
        // for that day.
        return switch (day) {
            case 1 -> List.of(breaks("chop_oak", 64, false, false, "oak_log"));
            case 2 -> List.of(kill("kill_zombies", 30, "zombie", "husk", "drowned", "zombie_villager"));
            case 3 -> List.of(breaks("harvest_carrots", 48, true, false, "carrots"));
            case 4 -> List.of(new Objective(ObjectiveType.FISH, "fish", 20, Set.of(), -1, false, false, false));
            case 5 -> List.of(kill("kill_spiders", 24, "spider", "cave_spider"));
            case 6 -> List.of(breaks("mine_gold", 24, false, false, "gold_ore", "deepslate_gold_ore"));
            case 7 -> List.of(kill("kill_skeletons", 30, "skeleton", "stray"));
            case 8 -> List.of(breaks("dig_snow", 32, false, false, "snow", "snow_block"));
            case 9 -> List.of(breaks("mine_coal", 64, false, false, "coal_ore", "deepslate_coal_ore"));
            case 10 -> List.of(killRank("kill_elites", 6, 1));
            case 11 -> List.of(breaks("harvest_potatoes", 48, true, false, "potatoes"));
            case 12 -> List.of(kill("kill_creepers", 20, "creeper"));
            case 13 -> List.of(breaks("harvest_wheat", 64, true, false, "wheat"));
            case 14 -> List.of(breaks("break_ice", 48, false, true, "ice"));
            case 15 -> List.of(breaks("mine_iron", 48, false, false, "iron_ore", "deepslate_iron_ore"));
            case 16 -> List.of(new Objective(ObjectiveType.KILL, "kill_night", 50, Set.of(), -1, true, false, false));
            case 17 -> List.of(craft("craft_cakes", 4, "cake"), craft("craft_pies", 8, "pumpkin_pie"));
            case 18 -> List.of(new Objective(ObjectiveType.FISH, "fish", 40, Set.of(), -1, false, false, false));
            case 19 -> List.of(breaks("mine_diamonds", 10, false, false, "diamond_ore", "deepslate_diamond_ore"));
            case 20 -> List.of(kill("kill_endermen", 16, "enderman"));
            case 21 -> List.of(craft("craft_lanterns", 24, "lantern"));
            case 22 -> List.of(killRank("kill_primals", 2, 2));
            case 23 -> List.of(craft("craft_cookies", 64, "cookie"));
            default -> List.of(new Objective(ObjectiveType.VISIT, "toast", 1, Set.of(), -1, false, false, false));
        };
    }

    /** Objets a remettre par defaut de chaque jour (aucun pour les autres jours). */
    private static List<Delivery> defaultDeliveries(int day) {
        // The lists mirror the targets of gathering and crafting days. Kill, fish and visit days
        // fall to the empty default.
        return switch (day) {
            case 1 -> List.of(give("oak_log", 64));
            case 3 -> List.of(give("carrot", 48));
            case 6 -> List.of(give("raw_gold", 24));
            case 8 -> List.of(give("snowball", 64));
            case 9 -> List.of(give("coal", 64));
            case 11 -> List.of(give("potato", 48));
            case 13 -> List.of(give("wheat", 64));
            case 14 -> List.of(give("ice", 48));
            case 15 -> List.of(give("raw_iron", 48));
            case 17 -> List.of(give("cake", 4), give("pumpkin_pie", 8));
            case 19 -> List.of(give("diamond", 10));
            case 21 -> List.of(give("lantern", 24));
            case 23 -> List.of(give("cookie", 64));
            default -> List.of();
        };
    }

    /**
     * Objets offerts par defaut, jour par jour ; « id*n » donne n exemplaires.
     */
    private static final String[][] DEFAULT_ITEMS_BY_DAY = {
            new String[]{"aylelrpgleveling:class_change_scroll"},
            new String[]{"aylelrpgdrops:wisdom_elixir"},
            new String[]{},
            new String[]{"aylelrpgjobs:companion_notebook"},
            new String[]{"aylelrpgpets:tamer_treat"},
            new String[]{},
            new String[]{"aylelrpgspells:arcane_ink"},
            new String[]{"aylelrpgleveling:recommendation_letter"},
            new String[]{},
            new String[]{"aylelrpgdrops:gleaner_candy"},
            new String[]{"aylelrpgpets:revival_vial*5"},
            new String[]{},
            new String[]{"aylelrpgdrops:wisdom_elixir*2"},
            new String[]{"aylelrpgleveling:respec_potion"},
            new String[]{},
            new String[]{"aylelrpgjobs:companion_notebook*2"},
            new String[]{"aylelrpgleveling:recommendation_letter*2"},
            new String[]{},
            new String[]{"aylelrpgpets:tamer_treat*2", "aylelrpgspells:arcane_ink*2"},
            new String[]{"aylelrpgjobs:job_change_scroll"},
            new String[]{},
            new String[]{"aylelrpgdrops:wisdom_elixir", "aylelrpgjobs:companion_notebook", "aylelrpgpets:tamer_treat", "aylelrpgspells:arcane_ink", "aylelrpgdrops:gleaner_candy"},
            new String[]{"aylelrpgleveling:class_change_scroll"},
            new String[]{},
    };
    /**
     * Indexed by day / 3 - 1 for days 3, 6, ..., 24, so eight entries reach day 24 at index 7.
     */
    private static final long[] DEFAULT_VALENS_EVERY_THIRD_DAY =
            {1000, 1000, 1000, 1500, 1500, 1500, 2000, 2000};

    /** Recompenses par defaut : 3 % de l'XP du niveau, des valens tous les trois jours, puis les objets du jour. */
    private static List<Reward> defaultRewards(int day) {
        List<Reward> out = new ArrayList<>();
        // Every default day starts with this experience reward, and xpFractionFor may raise it on
        // milestone days.
        out.add(new Reward(null, 0, 0.03));
        // Example: day 9 reads index 2 and gives 1000 valens, and day 24 reads index 7 and gives
        // 2000.
        if (day % 3 == 0) {
            out.add(Reward.ofValens(DEFAULT_VALENS_EVERY_THIRD_DAY[day / 3 - 1]));
        }
        // The table rows are zero-based, so day d reads row d - 1.
        for (String entry : DEFAULT_ITEMS_BY_DAY[day - 1]) {
            // Example: "ns:item*5" splits into "ns:item" and "5" and gives count 5. Without a star
            // the count is 1.
            String[] parts = entry.split("\\*");
            out.add(new Reward(new ResourceLocation(parts[0]),
                    parts.length > 1 ? Integer.parseInt(parts[1]) : 1, 0.0));
        }
        return List.copyOf(out);
    }

    /**
     * Runtime settings start at the built-in defaults and are overwritten on each call to
     * createOrMergeDefaultConfig. The accessors below read them.
     */
    private static ZoneId zone = ZoneId.of("Europe/Brussels");
    private static int eventMonth = 12;
    private static int specialLastDay = 31;
    private static String affinityRarityDaily = "LEGENDAIRE";
    private static String affinityRaritySpecial = "MYTHIQUE";

    /**
     * RARITIES, DEFAULT_KILL_POINTS and OLD_KILL_POINTS are parallel arrays: index i refers to the
     * same rarity in each. For example, RARE at index 3 pairs 120 with 40.
     */
    private static final String[] RARITIES = {"BASIQUE", "COMMUN", "COMMUN_RARE", "RARE", "LEGENDAIRE", "MYTHIQUE", "DIVIN"};
    private static final long[] DEFAULT_KILL_POINTS = {30, 60, 90, 120, 150, 180, 210};
    private static final long[] OLD_KILL_POINTS = {10, 20, 30, 40, 50, 60, 70};
    // Ancien identifiant du Frost Imp, remplace par aylelrpgpets:wild_frost_imp
    private static final ResourceLocation MOVED_FROST_IMP =
            new ResourceLocation("aylelrpgdecorations", "frost_imp");
    /**
     * Written to the file as strings and parsed by defaultKillCreatures whenever no list is
     * configured.
     */
    private static final List<String> DEFAULT_KILL_CREATURES = List.of(
            "aylelrpgpets:wild_snowman_guard",
            "aylelrpgpets:wild_snow_elf",
            "aylelrpgpets:wild_aurora_reindeer",
            "aylelrpgpets:wild_frost_imp",
            "aylelrpgpets:wild_pilfering_sprite");
    /**
     * Keys are the upper-case rarity names, which affinityKillPoints relies on when it upper-cases
     * its argument.
     */
    private static Map<String, Long> affinityKillPoints = defaultKillPoints();
    private static Set<ResourceLocation> affinityKillCreatures = defaultKillCreatures();
    private static Set<Integer> milestoneDays = Set.of(12, 24);
    private static double milestoneXpFraction = 0.10;

    /**
     * Slot 0 stays null so a day number can index the array directly.
     */
    private static final Quest[] QUESTS = new Quest[DAYS + 1];
    /**
     * Index 0 is the collector quest and index 1 the familiar quest, matching the index field of
     * each record.
     */
    private static final SpecialQuest[] SPECIALS = new SpecialQuest[2];

    static {
        // Defaults are built here so quest() and special() return usable records even before the
        // file is read.
        for (int d = 1; d <= DAYS; d++) {
            QUESTS[d] = new Quest(d, defaultObjectives(d), defaultDeliveries(d), defaultRewards(d));
        }
        SPECIALS[0] = defaultSpecial(0);
        SPECIALS[1] = defaultSpecial(1);
    }

    private static SpecialQuest defaultSpecial(int index) {
        // The collector needs 12 daily quests and a target of 24 and rolls per kill. The familiar
        // needs all 24 quests and a target of 5, with only the primal chance set. Both give a
        // quarter of the level experience plus one item.
        return index == 0
                ? new SpecialQuest(0, 12, 24, 0.03, 0.20, 1.00, List.of(
                        new Reward(null, 0, 0.25),
                        new Reward(new ResourceLocation("aylelrpgdrops", "living_gift_collector_pet"), 1, 0)))
                : new SpecialQuest(1, 24, 5, 0.0, 0.0, 1.0, List.of(
                        new Reward(null, 0, 0.25),
                        new Reward(new ResourceLocation("aylelrpgpets", "aurora_reindeer_pet_card"), 1, 0)));
    }

    // Anciens identifiants de recompenses, remplaces par les nouveaux
    private static ResourceLocation renamedReward(ResourceLocation id) {
        // Null passes through so readRewards can drop the entry. Only two exact ids are mapped,
        // and any other id is returned unchanged.
        if (id == null) {
            return null;
        }
        String s = id.toString();
        if (s.equals("aylelrpgdrops:christmas_collector_pet")) {
            return new ResourceLocation("aylelrpgdrops", "living_gift_collector_pet");
        }
        if (s.equals("aylelrpgpets:christmas_familiar_card")) {
            return new ResourceLocation("aylelrpgpets", "aurora_reindeer_pet_card");
        }
        return id;
    }

    private AdventCalendarConfig() {
    }

    /**
     * Cree le fichier s'il est absent, complete ce qui manque sinon, puis lit
     * les valeurs.
     */
    public static void createOrMergeDefaultConfig() {
        JsonObject root;
        try {
            // Defaults are built first so the merge has a complete template to copy missing keys
            // from.
            JsonObject defaults = buildDefaults();
            root = DecorationsJsonConfigManager.readJson(FILE);

            // Runs before the merge so it sees only values present in the file, replacing those
            // still equal to OLD_KILL_POINTS.
            boolean modified = upgradeUntouchedKillPoints(root);
            // The non-short-circuit OR keeps the merge running even when the upgrade has already
            // changed the tree.
            modified |= DecorationsJsonConfigManager.mergeMissingFields(root, defaults);
            // Writes on first start, when the file does not exist, or when anything changed. A
            // complete, unchanged file is not rewritten.
            if (!Files.exists(DecorationsJsonConfigManager.getConfigFilePath(FILE)) || modified) {
                DecorationsJsonConfigManager.writeJson(FILE, root);
            }
        } catch (Exception e) {
            // Any failure while reading, merging or writing falls back to a default tree kept in
            // memory and not saved, so the parsing below still runs.
            CalnotiaRPGDecorationsMod.LOGGER.error(
                    "[Decorations] advent_calendar_config.json illisible : valeurs par defaut.", e);
            root = buildDefaults();
        }

        try {
            // A missing key makes get return null and an unknown zone id throws, and both cases
            // end in the catch.
            zone = ZoneId.of(root.get("time_zone").getAsString());
        } catch (Exception e) {
            CalnotiaRPGDecorationsMod.LOGGER.warn(
                    "[Decorations] fuseau horaire invalide : Europe/Brussels.");
            zone = ZoneId.of("Europe/Brussels");
        }
        // Example: event_month 0 becomes 1 and 15 becomes 12.
        eventMonth = clamp(readInt(root, "event_month", 12), 1, 12);
        // Held in 24..31, so 20 becomes 24 and 40 becomes 31.
        specialLastDay = clamp(readInt(root, "special_quests_last_day", 31), DAYS, 31);
        affinityRarityDaily = readString(root, "affinity_rarity_daily_quest", "LEGENDAIRE");
        affinityRaritySpecial = readString(root, "affinity_rarity_special_quest", "MYTHIQUE");
        // Capped to 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
        milestoneXpFraction = Math.max(0.0, Math.min(1.0, readDouble(root, "milestone_xp_fraction", 0.10)));

        // Starts from the defaults, so a rarity missing from the section keeps its default. Keys
        // other than the seven rarity names are ignored, and the match is case-sensitive.
        Map<String, Long> killPoints = defaultKillPoints();
        JsonObject killPointsJson = section(root, "affinity_kill_points");
        for (String rarity : RARITIES) {
            if (killPointsJson.has(rarity)) {
                // An unreadable value becomes 0 rather than the default, and negative values are
                // raised to 0.
                killPoints.put(rarity, Math.max(0L, safeInt(killPointsJson.get(rarity), 0)));
            }
        }
        affinityKillPoints = Map.copyOf(killPoints);
        Set<ResourceLocation> creatures = new HashSet<>();
        // Any array, even an empty one, replaces the default list. Only a missing key or a
        // non-array value keeps the defaults.
        if (root.has("affinity_kill_creatures") && root.get("affinity_kill_creatures").isJsonArray()) {
            for (JsonElement e : root.getAsJsonArray("affinity_kill_creatures")) {
                // Non-primitive elements and a null result from ResourceLocation.m_135820_ are
                // skipped.
                ResourceLocation id = e.isJsonPrimitive()
                        ? ResourceLocation.m_135820_(e.getAsString()) : null;
                // The moved id is mapped to its replacement before insertion, so lists that name
                // it still match the new entity type.
                if (MOVED_FROST_IMP.equals(id)) {
                    id = new ResourceLocation("aylelrpgpets", "wild_frost_imp");
                }
                if (id != null) {
                    creatures.add(id);
                }
            }
            if (creatures.contains(new ResourceLocation("aylelrpgpets", "wild_frost_imp"))) {
                // Une liste qui compte le Frost Imp compte aussi le Pilfering Sprite
                creatures.add(new ResourceLocation("aylelrpgpets", "wild_pilfering_sprite"));
            }
            affinityKillCreatures = Set.copyOf(creatures);
        } else {
            affinityKillCreatures = defaultKillCreatures();
        }
        // Unreadable entries become 0 through safeInt and are then removed along with any literal
        // 0.
        Set<Integer> milestones = new HashSet<>();
        if (root.has("milestone_days") && root.get("milestone_days").isJsonArray()) {
            for (JsonElement e : root.getAsJsonArray("milestone_days")) {
                milestones.add(safeInt(e, 0));
            }
        }
        milestones.remove(0);
        // An empty result, including an absent or empty array, restores 12 and 24. Other values
        // are kept even if no calendar day ever matches them.
        milestoneDays = milestones.isEmpty() ? Set.of(12, 24) : Set.copyOf(milestones);

        JsonObject days = section(root, "days");
        for (int d = 1; d <= DAYS; d++) {
            // A missing day section is an empty object, so that day keeps all its defaults.
            JsonObject day = section(days, String.valueOf(d));
            List<Objective> defaults = defaultObjectives(d);
            List<Objective> objectives = new ArrayList<>(defaults.size());
            // Counts are matched to objectives by position. Extra entries are ignored, and missing
            // or unreadable ones keep the default count. Example for day 17 with [2]: cakes become
            // 2 and pies stay 8.
            JsonArray counts = day.has("objective_counts") && day.get("objective_counts").isJsonArray()
                    ? day.getAsJsonArray("objective_counts") : new JsonArray();
            for (int i = 0; i < defaults.size(); i++) {
                int count = i < counts.size()
                        ? safeInt(counts.get(i), defaults.get(i).count()) : defaults.get(i).count();
                // withCount raises any count below 1 to 1.
                objectives.add(defaults.get(i).withCount(count));
            }
            // Replaces the record in place, so later quest(d) calls see the new values.
            QUESTS[d] = new Quest(d, List.copyOf(objectives),
                    readDeliveries(day, defaultDeliveries(d)), readRewards(day, defaultRewards(d)));
        }
        // The target key differs per quest and matches what specialJson wrote.
        SPECIALS[0] = readSpecial(section(root, "special_collector"), defaultSpecial(0), "bells");
        SPECIALS[1] = readSpecial(section(root, "special_familiar"), defaultSpecial(1), "shards");
    }

    /**
     * Writes every key that createOrMergeDefaultConfig reads, so the merge can add any that are
     * missing. The _note keys and config_version are only written, never read here.
     */
    private static JsonObject buildDefaults() {
        JsonObject root = new JsonObject();
        root.addProperty("config_version", 1);
        root.addProperty("_note", "Quantites, objets a remettre et recompenses de "
                + "chaque jour. Recompense : {\"item\": id, \"count\": n}, "
                + "{\"xp_fraction\": 0.03} (3 % de l'XP du niveau) ou "
                + "{\"valens\": 1000}.");
        root.addProperty("time_zone", "Europe/Brussels");
        root.addProperty("event_month", 12);
        root.addProperty("special_quests_last_day", 31);
        root.addProperty("affinity_rarity_daily_quest", "LEGENDAIRE");
        root.addProperty("affinity_rarity_special_quest", "MYTHIQUE");
        root.addProperty("_note_affinity_kill", "Affinite de Tagalast pour chaque "
                + "creature de Noel vaincue (liste affinity_kill_creatures) : "
                + "affinity_kill_points selon sa rarete, multiplies par son rang "
                + "(Elite, Primal, boss : rank_settings de Leveling). Le joueur "
                + "credite est le tueur, ou le maitre du familier.");
        JsonArray killCreatures = new JsonArray();
        for (String id : DEFAULT_KILL_CREATURES) {
            killCreatures.add(id);
        }
        root.add("affinity_kill_creatures", killCreatures);
        JsonObject killPoints = new JsonObject();
        for (int i = 0; i < RARITIES.length; i++) {
            killPoints.addProperty(RARITIES[i], DEFAULT_KILL_POINTS[i]);
        }
        root.add("affinity_kill_points", killPoints);
        JsonArray milestones = new JsonArray();
        milestones.add(12);
        milestones.add(24);
        root.add("milestone_days", milestones);
        root.addProperty("milestone_xp_fraction", 0.10);

        JsonObject days = new JsonObject();
        for (int d = 1; d <= DAYS; d++) {
            JsonObject day = new JsonObject();
            JsonArray counts = new JsonArray();
            // Writes one count per default objective, in the order the parser matches them.
            for (Objective o : defaultObjectives(d)) {
                counts.add(o.count());
            }
            day.add("objective_counts", counts);
            JsonArray deliveries = new JsonArray();
            for (Delivery del : defaultDeliveries(d)) {
                JsonObject o = new JsonObject();
                o.addProperty("item", del.item().toString());
                o.addProperty("count", del.count());
                deliveries.add(o);
            }
            day.add("deliveries", deliveries);
            day.add("rewards", rewardsJson(defaultRewards(d)));
            days.add(String.valueOf(d), day);
        }
        root.add("days", days);
        root.add("special_collector", specialJson(defaultSpecial(0), "bells"));
        root.add("special_familiar", specialJson(defaultSpecial(1), "shards"));
        return root;
    }

    /**
     * The collector (index 0) gets all three chances, while the familiar gets only
     * chance_per_primal. Its monster and elite chances therefore come from the record defaults
     * when read back.
     */
    private static JsonObject specialJson(SpecialQuest s, String targetKey) {
        JsonObject o = new JsonObject();
        o.addProperty("unlock_quests", s.unlockQuests());
        o.addProperty(targetKey, s.target());
        if (s.index() == 0) {
            o.addProperty("chance_per_monster", s.chanceMonster());
            o.addProperty("chance_per_elite", s.chanceElite());
        }
        o.addProperty("chance_per_primal", s.chancePrimal());
        o.add("rewards", rewardsJson(s.rewards()));
        return o;
    }

    /**
     * Each reward is classified by the first test that holds: an item, then positive valens, and
     * otherwise an experience fraction. readRewards reverses this by key.
     */
    private static JsonArray rewardsJson(List<Reward> rewards) {
        JsonArray arr = new JsonArray();
        for (Reward r : rewards) {
            JsonObject o = new JsonObject();
            if (r.item() != null) {
                o.addProperty("item", r.item().toString());
                o.addProperty("count", r.count());
            } else if (r.valens() > 0) {
                o.addProperty("valens", r.valens());
            } else {
                o.addProperty("xp_fraction", r.xpFraction());
            }
            arr.add(o);
        }
        return arr;
    }

    private static SpecialQuest readSpecial(JsonObject o, SpecialQuest fallback, String targetKey) {
        // The unlock count is held in 1..24, the target is at least 1 and each chance is in 0..1.
        // For example, unlock_quests 30 becomes 24. A missing rewards array keeps the fallback
        // rewards.
        return new SpecialQuest(fallback.index(),
                clamp(readInt(o, "unlock_quests", fallback.unlockQuests()), 1, DAYS),
                Math.max(1, readInt(o, targetKey, fallback.target())),
                clampChance(readDouble(o, "chance_per_monster", fallback.chanceMonster())),
                clampChance(readDouble(o, "chance_per_elite", fallback.chanceElite())),
                clampChance(readDouble(o, "chance_per_primal", fallback.chancePrimal())),
                readRewards(o, fallback.rewards()));
    }

    private static List<Delivery> readDeliveries(JsonObject day, List<Delivery> fallback) {
        // A present array replaces the defaults entirely, even when empty. Each bad entry is
        // logged and skipped without stopping the rest.
        if (day.has("deliveries") && day.get("deliveries").isJsonArray()) {
            List<Delivery> out = new ArrayList<>();
            for (JsonElement e : day.getAsJsonArray("deliveries")) {
                try {
                    JsonObject o = e.getAsJsonObject();
                    ResourceLocation id = ResourceLocation.m_135820_(o.get("item").getAsString());
                    if (id != null) {
                        // A missing count defaults to 1, and counts below 1 are raised to 1.
                        out.add(new Delivery(id, Math.max(1,
                                o.has("count") ? o.get("count").getAsInt() : 1)));
                    }
                } catch (Exception ex) {
                    CalnotiaRPGDecorationsMod.LOGGER.warn(
                            "[Decorations] objet a remettre illisible dans le calendrier : {}", e);
                }
            }
            return List.copyOf(out);
        }
        return fallback;
    }

    private static List<Reward> readRewards(JsonObject o, List<Reward> fallback) {
        // Follows the same replace-or-fallback rule as readDeliveries, with each malformed entry
        // logged and skipped.
        if (o.has("rewards") && o.get("rewards").isJsonArray()) {
            List<Reward> out = new ArrayList<>();
            for (JsonElement e : o.getAsJsonArray("rewards")) {
                try {
                    JsonObject r = e.getAsJsonObject();
                    // Keys are tested in the order valens, xp_fraction, item, so an object with
                    // both valens and item becomes a valens reward. An object with none of these
                    // keys is dropped without a log.
                    if (r.has("valens")) {
                        long v = r.get("valens").getAsLong();
                        // Zero or negative valens drop the whole entry, even if it also holds an
                        // item.
                        if (v > 0) {
                            out.add(Reward.ofValens(v));
                        }
                    } else if (r.has("xp_fraction")) {
                        double f = r.get("xp_fraction").getAsDouble();
                        // A fraction of 0 or below drops the entry. Larger values are capped, so
                        // 2.5 becomes 1.0.
                        if (f > 0.0) {
                            out.add(new Reward(null, 0, Math.min(1.0, f)));
                        }
                    } else if (r.has("item")) {
                        // Les anciens identifiants sont remplaces par les nouveaux
                        ResourceLocation id = renamedReward(ResourceLocation.m_135820_(
                                r.get("item").getAsString()));
                        if (id != null) {
                            out.add(new Reward(id, Math.max(1,
                                    r.has("count") ? r.get("count").getAsInt() : 1), 0.0));
                        }
                    }
                } catch (Exception ex) {
                    CalnotiaRPGDecorationsMod.LOGGER.warn(
                            "[Decorations] recompense illisible dans le calendrier : {}", e);
                }
            }
            return List.copyOf(out);
        }
        return fallback;
    }

    // -- Acces --

    public static Quest quest(int day) {
        // Returns null for day 0, which currentDay yields outside the event, and for any day above
        // 24.
        return day >= 1 && day <= DAYS ? QUESTS[day] : null;
    }

    public static SpecialQuest special(int index) {
        // Returns null for any index other than 0 or 1.
        return index >= 0 && index < SPECIALS.length ? SPECIALS[index] : null;
    }

    public static double xpFractionFor(Reward reward, int day) {
        // Item and valens rewards give no experience. On a milestone day the fraction is raised to
        // milestoneXpFraction when lower: with the defaults, day 12 turns 0.03 into 0.10 while day
        // 11 keeps 0.03.
        if (reward.item() != null || reward.valens() > 0) {
            return 0.0;
        }
        return milestoneDays.contains(day)
                ? Math.max(reward.xpFraction(), milestoneXpFraction)
                : reward.xpFraction();
    }

    public static String affinityRarityDaily() {
        return affinityRarityDaily;
    }

    public static String affinityRaritySpecial() {
        return affinityRaritySpecial;
    }

    public static boolean isAffinityKillCreature(ResourceLocation entityType) {
        // A null entity type never counts.
        return entityType != null && affinityKillCreatures.contains(entityType);
    }

    /** Points d'affinite pour une rarete, 0 si inconnue. */
    public static long affinityKillPoints(String rarity) {
        // The lookup upper-cases with Locale.ROOT, so "rare" finds RARE, and a null or unknown
        // rarity yields 0.
        Long points = rarity == null ? null : affinityKillPoints.get(rarity.toUpperCase(Locale.ROOT));
        return points == null ? 0L : points;
    }

    // Remplace les anciens points par defaut restes inchanges par les nouveaux
    private static boolean upgradeUntouchedKillPoints(JsonObject root) {
        // Acts only on an existing object. A missing or malformed section is left for the merge to
        // fill.
        if (!root.has("affinity_kill_points") || !root.get("affinity_kill_points").isJsonObject()) {
            return false;
        }
        JsonObject points = root.getAsJsonObject("affinity_kill_points");
        boolean modified = false;
        for (int i = 0; i < RARITIES.length; i++) {
            if (!points.has(RARITIES[i])) {
                continue;
            }
            try {
                // Only values exactly equal to the old default at the same index are replaced, so
                // any other value survives. Example: RARE 40 becomes 120, and RARE 45 stays.
                // Non-numeric values are skipped silently.
                if (points.get(RARITIES[i]).getAsLong() == OLD_KILL_POINTS[i]) {
                    points.addProperty(RARITIES[i], DEFAULT_KILL_POINTS[i]);
                    modified = true;
                }
            } catch (Exception ignored) {
            }
        }
        return modified;
    }

    private static Map<String, Long> defaultKillPoints() {
        // A mutable HashMap, so the parser can overwrite entries before taking its immutable copy.
        Map<String, Long> map = new HashMap<>();
        for (int i = 0; i < RARITIES.length; i++) {
            map.put(RARITIES[i], DEFAULT_KILL_POINTS[i]);
        }
        return map;
    }

    private static Set<ResourceLocation> defaultKillCreatures() {
        Set<ResourceLocation> set = new HashSet<>();
        for (String id : DEFAULT_KILL_CREATURES) {
            set.add(new ResourceLocation(id));
        }
        return Set.copyOf(set);
    }

    // -- Date courante (serveur) --
    private static volatile long dateCheckedAt = 0;
    /**
     * Volatile so a date and check time written by one thread are visible to others. A check time
     * of 0 makes the first today() call load the real date.
     */
    private static volatile LocalDate cachedDate = LocalDate.of(2000, 1, 1);

    private static LocalDate today() {
        // Date relue au plus une fois par minute
        long now = System.currentTimeMillis();
        // Refreshes when more than 60 000 ms have passed, so a date change or a reloaded zone
        // shows up within about a minute.
        if (now - dateCheckedAt > 60_000) {
            cachedDate = LocalDate.now(zone);
            dateCheckedAt = now;
        }
        return cachedDate;
    }

    /** Jour du calendrier (1-24), ou 0 hors periode ou hors mois de l'evenement. */
    public static int currentDay() {
        LocalDate d = today();
        // Example: with event month 12, the 24th gives 24, the 25th gives 0, and any day of
        // another month gives 0.
        return d.getMonthValue() == eventMonth && d.getDayOfMonth() <= DAYS
                ? d.getDayOfMonth() : 0;
    }

    // Jour du mois (1-31) en cours, 0 hors mois de l'evenement
    public static int dayOfEventMonth() {
        LocalDate d = today();
        // Unlike currentDay, this also returns 25 to 31, which specialsOpen needs.
        return d.getMonthValue() == eventMonth ? d.getDayOfMonth() : 0;
    }

    public static boolean specialsOpen() {
        // With specialLastDay at its default of 31, the special quests stay open for the whole
        // event month. At 24 they close with the calendar.
        int d = dayOfEventMonth();
        return d >= 1 && d <= specialLastDay;
    }

    public static int specialLastDay() {
        return specialLastDay;
    }

    // -- Utilitaires --

    private static JsonObject section(JsonObject root, String name) {
        // A missing or non-object entry yields a fresh empty object that is not attached to root,
        // so every lookup on it falls back to defaults.
        return root.has(name) && root.get(name).isJsonObject()
                ? root.getAsJsonObject(name) : new JsonObject();
    }

    /**
     * A missing key and a value Gson cannot convert both give the fallback. readDouble and
     * readString below follow the same rule.
     */
    private static int readInt(JsonObject o, String key, int fallback) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Has no key check and is used on array elements. A null element throws and also gives the
     * fallback.
     */
    private static int safeInt(JsonElement e, int fallback) {
        try {
            return e.getAsInt();
        } catch (Exception ex) {
            return fallback;
        }
    }

    private static double readDouble(JsonObject o, String key, double fallback) {
        try {
            return o.has(key) ? o.get(key).getAsDouble() : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    private static String readString(JsonObject o, String key, String fallback) {
        try {
            return o.has(key) ? o.get(key).getAsString() : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Example: clamp(0, 1, 12) is 1 and clamp(40, 24, 31) is 31.
     */
    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * Applied to the special quest chances so each stays a probability between 0 and 1.
     */
    private static double clampChance(double v) {
        return Math.max(0.0, Math.min(1.0, v));
    }
}
