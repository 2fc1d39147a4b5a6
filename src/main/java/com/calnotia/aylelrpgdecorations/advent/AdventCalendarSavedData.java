/*
 * Keeps advent calendar progress per player UUID, plus two global values: a mask of days reopened
 * for everyone and a seasonal count of returned bells. Callers fetch the instance with get, edit a
 * PlayerAdvent obtained from of, then call changed to mark it for saving; the reopen and bell
 * methods mark it themselves. Saving writes the globals and a Players list of compound tags
 * carrying each Id, and load rebuilds the map from that list.
 */
package com.calnotia.aylelrpgdecorations.advent;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.calnotia.aylelrpgdecorations.CalnotiaRPGDecorationsMod;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Progression du calendrier de l'Avent par joueur, persistée dans la
 * {@code SavedData} de la Overworld. Les jours (1–24) sont stockés en
 * bitmasks dans un int (bit n-1 pour le jour n).
 */
public class AdventCalendarSavedData extends SavedData {

    private static final String NAME = CalnotiaRPGDecorationsMod.MOD_ID + "_advent_calendar";

    /**
     * All 24 low bits set, one per day.
     */
    public static final int ALL_DAYS = 0xFFFFFF;

    public static final class PlayerAdvent {
        /** Jour de quête accepté (0 = aucun). */
        public int acceptedDay;
        public int[] progress = new int[4];
        /** Jours terminés. */
        public int completedMask;
        /** Jours rouverts pour ce joueur seul. */
        public int reopenedMask;
        /** État des deux quêtes spéciales (1 = en cours). */
        public final int[] specialState = new int[2];
        /** Progression des deux quêtes spéciales. */
        public final int[] specialProgress = new int[2];

        public int completedCount() {
            // Masking drops any bit above day 24 before counting; a mask of 0b1011 counts days 1,
            // 2 and 4 and returns 3.
            return Integer.bitCount(completedMask & ALL_DAYS);
        }

        public boolean isCompleted(int day) {
            // The range check keeps the shift on a day bit: day 5 tests value 16, while 0 or a day
            // past DAYS gives false.
            return day >= 1 && day <= AdventCalendarConfig.DAYS && (completedMask & (1 << (day - 1))) != 0;
        }

        CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.m_128405_("Accepted", acceptedDay);
            t.m_128385_("Progress", progress);
            t.m_128405_("Completed", completedMask);
            t.m_128405_("Reopened", reopenedMask);
            t.m_128385_("SpecialState", specialState);
            t.m_128385_("SpecialProgress", specialProgress);
            return t;
        }

        static PlayerAdvent load(CompoundTag t) {
            PlayerAdvent p = new PlayerAdvent();
            p.acceptedDay = t.m_128451_("Accepted");
            int[] prog = t.m_128465_("Progress");
            // Bounded copies accept stored arrays of another size: shorter ones leave the trailing
            // slots at zero, and longer ones are cut to the field's length.
            System.arraycopy(prog, 0, p.progress, 0, Math.min(prog.length, p.progress.length));
            p.completedMask = t.m_128451_("Completed");
            p.reopenedMask = t.m_128451_("Reopened");
            int[] ss = t.m_128465_("SpecialState");
            System.arraycopy(ss, 0, p.specialState, 0, Math.min(ss.length, 2));
            int[] sp = t.m_128465_("SpecialProgress");
            System.arraycopy(sp, 0, p.specialProgress, 0, Math.min(sp.length, 2));
            return p;
        }
    }

    private final Map<UUID, PlayerAdvent> players = new HashMap<>();

    /**
     * Applies to every player, even one with no entry yet, since isReopened checks it beside the
     * player's own mask.
     */
    private int reopenedForAll;
    private long returnedBells;
    private int returnedBellsSeason;

    public static AdventCalendarSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                AdventCalendarSavedData::load, AdventCalendarSavedData::new, NAME);
    }

    /** Progression à modifier (créée si absente). */
    public PlayerAdvent of(UUID player) {
        return this.players.computeIfAbsent(player, k -> new PlayerAdvent());
    }

    /**
     * Progression en cours, ou {@code null} si le joueur n'a ni jour accepté
     * ni quête spéciale en cours.
     */
    public PlayerAdvent activeOrNull(UUID player) {
        PlayerAdvent p = this.players.get(player);
        if (p == null) return null;
        boolean specialActive = p.specialState[0] == 1 || p.specialState[1] == 1;
        // Inactive means no accepted day and neither special state equal to 1; for example,
        // acceptedDay 0 with specialState {0, 2} returns null.
        if (p.acceptedDay <= 0 && !specialActive) return null;
        return p;
    }

    public int reopenedForAll() {
        return this.reopenedForAll;
    }

    /** Réouverture pour tous : permanente (les nouveaux arrivants l'héritent). */
    public void reopenForAll(int day) {
        // Expects day in 1–24, as the admin command enforces; this class only ever adds bits to
        // the mask and never clears them.
        this.reopenedForAll |= 1 << (day - 1);
        m_77762_();
    }

    public boolean isReopened(PlayerAdvent p, int day) {
        int bit = 1 << (day - 1);
        return (p.reopenedMask & bit) != 0 || (this.reopenedForAll & bit) != 0;
    }

    /** À appeler après toute modification via {@link #of} (sauvegarde différée). */
    public void changed() {
        m_77762_();
    }

    /** Saison (juillet → juin), identifiée par son année de début. */
    private static int currentSeason() {
        LocalDate d = LocalDate.now();
        // January to June belong to the season begun the previous July: March of year Y maps to
        // Y-1, and December of year Y maps to Y.
        return d.getMonthValue() <= 6 ? d.getYear() - 1 : d.getYear();
    }

    public long returnedBellsThisSeason() {
        // A stale season reads as zero but is not reset here; addReturnedBells resets it on the
        // next addition.
        return this.returnedBellsSeason == currentSeason() ? this.returnedBells : 0L;
    }

    public void addReturnedBells(int count) {
        int season = currentSeason();
        if (this.returnedBellsSeason != season) {
            this.returnedBellsSeason = season;
            this.returnedBells = 0L;
        }
        // Negative counts are clamped, so adding -3 changes nothing.
        this.returnedBells += Math.max(0, count);
        m_77762_();
    }

    public static AdventCalendarSavedData load(CompoundTag tag) {
        AdventCalendarSavedData data = new AdventCalendarSavedData();
        data.reopenedForAll = tag.m_128451_("ReopenedForAll");
        data.returnedBells = tag.m_128454_("ReturnedBells");
        data.returnedBellsSeason = tag.m_128451_("ReturnedBellsSeason");
        // Type 10 keeps only compound entries, and any entry lacking an Id is skipped.
        ListTag list = tag.m_128437_("Players", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            if (t.m_128403_("Id")) {
                data.players.put(t.m_128342_("Id"), PlayerAdvent.load(t));
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("ReopenedForAll", this.reopenedForAll);
        tag.m_128356_("ReturnedBells", this.returnedBells);
        tag.m_128405_("ReturnedBellsSeason", this.returnedBellsSeason);
        ListTag list = new ListTag();
        for (Map.Entry<UUID, PlayerAdvent> e : this.players.entrySet()) {
            CompoundTag t = e.getValue().save();
            t.m_128362_("Id", e.getKey());
            list.add(t);
        }
        tag.m_128365_("Players", list);
        return tag;
    }
}
