/*
 * Loads the decorations JSON config, fills in missing keys from built-in defaults and rewrites the
 * file when needed, then turns the result into per-season drop windows and a table of snowfall
 * crystal phases held in static fields. Until createOrMergeDefaultConfig runs, the getters serve
 * the defaults set up by the static initializer. Readers take the phase array reference once per
 * call, so a reload that swaps in a new array never mixes old and new phases within one lookup.
 * Season drop weights are checked against today's date lazily, at most once a minute per season,
 * and the result is cached on the window itself.
 */
package com.calnotia.aylelrpgdecorations.config;

import com.calnotia.aylelrpgdecorations.CalnotiaRPGDecorationsMod;
import com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.MonthDay;
import java.util.EnumMap;
import java.util.Map;

/**
 * {@code config/aylelrpgdecorations/decorations_config.json} — season drop
 * windows and snowfall crystal phase settings.
 */
public final class DecorationsConfigLoader {
    private static final String FILE = "decorations_config.json";

    /**
     * Tuning for one snowfall phase: its pick weight, flakes per tick, snow column count and wind.
     * The key is also the name of its JSON section.
     */
    public record SnowfallPhaseSettings(
            String key,
            double weight,
            float flakes,
            int snowColumns,
            float wind) {
    }

    /**
     * Mutable date window for one season. A start after the end means the window wraps over the
     * new year. checkedAtMillis and active are a per-window cache written by getDropWeightNow, and
     * they are volatile so a value written on one thread is seen on others.
     */
    private static final class SeasonWindow {
        boolean dropEnabled = true;
        MonthDay start;
        MonthDay end;
        double dropWeight = 1.0;
        /**
         * Zero makes the first getDropWeightNow call on a window always evaluate the date.
         */
        volatile long checkedAtMillis = 0L;
        volatile boolean active;

        SeasonWindow(final MonthDay start, final MonthDay end) {
            this.start = start;
            this.end = end;
        }
    }

    private static final Map<DecorationObjectRegistry.Season, SeasonWindow> WINDOWS = new EnumMap<>(
            DecorationObjectRegistry.Season.class);

    /**
     * Order matters: an index into this array is the phase index that pickSnowfallPhase returns
     * and getSnowfallPhase accepts, and config loading keeps the same order and length. The
     * weights sum to 100, so each weight reads as a percentage.
     */
    private static final SnowfallPhaseSettings[] DEFAULT_SNOWFALL_PHASES = new SnowfallPhaseSettings[] {
            new SnowfallPhaseSettings("calm", 25.0, 2.0F, 2, 0.0F),
            new SnowfallPhaseSettings("snow", 40.0, 8.0F, 8, 0.0F),
            new SnowfallPhaseSettings("heavy_snow", 25.0, 22.0F, 20, 0.05F),
            new SnowfallPhaseSettings("storm", 10.0, 40.0F, 32, 0.28F)
    };
    private static final double DEFAULT_SNOWFALL_PHASE_MINUTES = 4.0;
    private static volatile SnowfallPhaseSettings[] snowfallPhases = DEFAULT_SNOWFALL_PHASES.clone();
    /**
     * Minutes are converted at 20 ticks per second: 4.0 * 60 * 20 = 4800 ticks.
     */
    private static volatile long snowfallPhaseTicks = Math.round(DEFAULT_SNOWFALL_PHASE_MINUTES * 60.0 * 20.0);

    static {
        // Every season gets a default window at class load, so WINDOWS has an entry for each
        // season even before a config load.
        for (final DecorationObjectRegistry.Season season : DecorationObjectRegistry.Season.values()) {
            WINDOWS.put(season, defaultWindow(season));
        }
    }

    private DecorationsConfigLoader() {
    }

    private static SeasonWindow defaultWindow(final DecorationObjectRegistry.Season season) {
        // The switch expression has to cover every Season constant, so adding a season needs a
        // default window here.
        return switch (season) {
            case CHRISTMAS -> new SeasonWindow(MonthDay.of(12, 1), MonthDay.of(12, 24));
        };
    }

    /**
     * Reads the file, adds defaults for absent keys, and writes it back when it did not exist or
     * gained keys. It then rebuilds WINDOWS and the phase table. Any read or write failure falls
     * back to the full default tree without touching the file.
     */
    public static void createOrMergeDefaultConfig() {
        JsonObject root;

        try {
            JsonObject defaults = buildDefaults();
            root = DecorationsJsonConfigManager.readJson(FILE);

            boolean modified = DecorationsJsonConfigManager.mergeMissingFields(root, defaults);

            // Writing happens only when the file is absent or the merge added keys, so an intact
            // file is left as it is.
            if (!Files.exists(DecorationsJsonConfigManager.getConfigFilePath(FILE)) || modified) {
                DecorationsJsonConfigManager.writeJson(FILE, root);
            }
        } catch (Exception exception) {
            CalnotiaRPGDecorationsMod.LOGGER
                    .error("[Decorations] decorations_config.json illisible : valeurs par defaut.", exception);
            root = buildDefaults();
        }

        JsonObject seasons = section(root, "seasons");

        for (final DecorationObjectRegistry.Season season : DecorationObjectRegistry.Season.values()) {
            final SeasonWindow fallback = defaultWindow(season);
            // section returns an empty object for a missing or non-object entry, so every read
            // below falls back to the season's default.
            final JsonObject s = section(seasons, season.configKey);

            final SeasonWindow window = new SeasonWindow(
                    readMonthDay(s, "start_month", "start_day", fallback.start),
                    readMonthDay(s, "end_month", "end_day", fallback.end));

            // A missing key and a non-boolean value both leave the drop enabled.
            window.dropEnabled = !s.has("drop_enabled") || readBoolean(s, "drop_enabled", true);
            // Negative weights clamp to 0, which makes getDropWeightNow return 0 even while the
            // window is active.
            window.dropWeight = Math.max(0.0, readDouble(s, "drop_weight", 1.0));

            // Windows are replaced rather than mutated, so the cache restarts at zero and the new
            // dates are checked on the next call.
            WINDOWS.put(season, window);
        }

        final JsonObject snowfall = section(root, "snowfall_crystal");
        // Clamped to at least 20 ticks. For example, phase_minutes 0 gives 20 and 0.5 gives 600.
        snowfallPhaseTicks = Math.max(20L, Math.round(readDouble(snowfall, "phase_minutes", DEFAULT_SNOWFALL_PHASE_MINUTES) * 60.0 * 20.0));
        final JsonObject phases = section(snowfall, "phases");
        // Only the default phase keys are read, in default order; any extra phase sections in the
        // file are ignored.
        final SnowfallPhaseSettings[] loaded = new SnowfallPhaseSettings[DEFAULT_SNOWFALL_PHASES.length];

        for (int i = 0; i < loaded.length; i++) {
            final SnowfallPhaseSettings d = DEFAULT_SNOWFALL_PHASES[i];
            final JsonObject p = section(phases, d.key());
            // snow_columns is rounded to the nearest whole number, so 7.6 becomes 8. Every value
            // is clamped to zero or more.
            loaded[i] = new SnowfallPhaseSettings(
                    d.key(),
                    Math.max(0.0, readDouble(p, "weight", d.weight())),
                    (float) Math.max(0.0, readDouble(p, "flakes_per_tick", d.flakes())),
                    (int) Math.max(0L, Math.round(readDouble(p, "snow_columns", d.snowColumns()))),
                    (float) Math.max(0.0, readDouble(p, "wind", d.wind())));
        }

        // A single volatile write publishes the fully built array, so readers see either the old
        // table or the new one.
        snowfallPhases = loaded;
    }

    /**
     * Builds the tree that is both merged into the file and used as the in-memory fallback. It
     * holds exactly the keys the loader reads.
     */
    private static JsonObject buildDefaults() {
        final JsonObject root = new JsonObject();
        root.addProperty("config_version", 1);

        final JsonObject seasons = new JsonObject();

        for (final DecorationObjectRegistry.Season season : DecorationObjectRegistry.Season.values()) {
            final SeasonWindow w = defaultWindow(season);
            final JsonObject s = new JsonObject();
            s.addProperty("drop_enabled", true);
            s.addProperty("start_month", w.start.getMonthValue());
            s.addProperty("start_day", w.start.getDayOfMonth());
            s.addProperty("end_month", w.end.getMonthValue());
            s.addProperty("end_day", w.end.getDayOfMonth());
            s.addProperty("drop_weight", 1.0);
            seasons.add(season.configKey, s);
        }
        root.add("seasons", seasons);

        final JsonObject snowfall = new JsonObject();
        snowfall.addProperty("phase_minutes", DEFAULT_SNOWFALL_PHASE_MINUTES);
        final JsonObject phases = new JsonObject();

        for (final SnowfallPhaseSettings d : DEFAULT_SNOWFALL_PHASES) {
            final JsonObject p = new JsonObject();
            p.addProperty("weight", d.weight());
            p.addProperty("flakes_per_tick", d.flakes());
            p.addProperty("snow_columns", d.snowColumns());
            p.addProperty("wind", d.wind());
            phases.add(d.key(), p);
        }

        snowfall.add("phases", phases);
        root.add("snowfall_crystal", snowfall);
        return root;
    }

    public static long getSnowfallPhaseTicks() {
        return snowfallPhaseTicks;
    }

    public static SnowfallPhaseSettings getSnowfallPhase(final int index) {
        final SnowfallPhaseSettings[] phases = snowfallPhases;
        // floorMod wraps any index into range. With four phases, -1 maps to the last phase and 5
        // maps to phase 1.
        return phases[Math.floorMod(index, phases.length)];
    }

    /**
     * Weighted pick, where roll01 is expected in [0,1). With the default weights 25/40/25/10, a
     * roll of 0.5 gives a target of 50. That leaves 25 after calm and -15 after snow, so index 1
     * is returned.
     */
    public static int pickSnowfallPhase(final double roll01) {
        final SnowfallPhaseSettings[] phases = snowfallPhases;
        double total = 0.0;

        for (final SnowfallPhaseSettings p : phases) {
            total += p.weight();
        }

        // When every weight is zero there is nothing to weigh, so phase 1 is returned as a fixed
        // choice.
        if (total <= 0.0) {
            return 1;
        }

        double target = roll01 * total;

        for (int i = 0; i < phases.length; i++) {
            target -= phases[i].weight();

            if (target < 0.0) {
                return i;
            }
        }

        // Reached when roll01 is 1.0 or more, because the target then never drops below zero, so
        // the last phase is returned.
        return phases.length - 1;
    }

    /**
     * Current drop weight for a season (0 when disabled or out of season).
     * Live date window check, re-read at most once per minute per season.
     */
    public static double getDropWeightNow(final DecorationObjectRegistry.Season season) {
        final SeasonWindow w = WINDOWS.get(season);

        if (w == null || !w.dropEnabled) {
            return 0.0;
        }

        final long now = System.currentTimeMillis();

        // The date is recomputed only if more than 60 seconds have passed since the last check.
        // Between checks the cached flag is used, so a window boundary may be noticed up to a
        // minute late.
        if (now - w.checkedAtMillis > 60_000L) {
            // LocalDate.now uses the system default time zone.
            w.active = isInside(MonthDay.from(LocalDate.now()), w.start, w.end);
            w.checkedAtMillis = now;
        }

        return w.active ? w.dropWeight : 0.0;
    }

    public static MonthDay getSeasonStart(final DecorationObjectRegistry.Season season) {
        return WINDOWS.get(season).start;
    }

    public static MonthDay getSeasonEnd(final DecorationObjectRegistry.Season season) {
        return WINDOWS.get(season).end;
    }

    /**
     * Both ends are inclusive. When start is after end the window wraps the new year: a start of
     * Dec 20 and an end of Jan 5 include Dec 31 and Jan 3 but not Feb 1.
     */
    private static boolean isInside(final MonthDay day, final MonthDay start, final MonthDay end) {
        if (!start.isAfter(end)) {
            return !day.isBefore(start) && !day.isAfter(end);
        }

        return !day.isBefore(start) || !day.isAfter(end);
    }

    /**
     * A missing key takes that part of the date from the fallback. A non-numeric value or an
     * impossible date such as month 2 day 30 logs a warning and returns the whole fallback.
     */
    private static MonthDay readMonthDay(final JsonObject s, final String monthKey, final String dayKey, final MonthDay fallback) {
        try {
            final int month = s.has(monthKey) ? s.get(monthKey).getAsInt() : fallback.getMonthValue();
            final int day = s.has(dayKey) ? s.get(dayKey).getAsInt() : fallback.getDayOfMonth();
            return MonthDay.of(month, day);
        } catch (Exception exception) {
            CalnotiaRPGDecorationsMod.LOGGER
                    .warn("[Decorations] date invalide ({} / {}) : valeur par defaut.", monthKey, dayKey);
            return fallback;
        }
    }

    private static JsonObject section(final JsonObject root, final String name) {
        return root.has(name) && root.get(name).isJsonObject() ? root.getAsJsonObject(name) : new JsonObject();
    }

    /**
     * A value that cannot convert, such as an object or an array, yields the fallback instead of
     * throwing.
     */
    private static boolean readBoolean(final JsonObject object, final String key, final boolean fallback) {
        try {
            return object.has(key) ? object.get(key).getAsBoolean() : fallback;
        } catch (Exception exception) {
            return fallback;
        }
    }

    private static double readDouble(final JsonObject object, final String key, final double fallback) {
        try {
            return object.has(key) ? object.get(key).getAsDouble() : fallback;
        } catch (Exception exception) {
            return fallback;
        }
    }
}
