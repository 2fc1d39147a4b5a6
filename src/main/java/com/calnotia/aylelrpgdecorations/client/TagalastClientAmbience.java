/*
 * Adds client-side ambience to each Tagalast hermit, advanced by tick() calls for that hermit and
 * tracked by a State kept per hermit in a weak map. When the local player, in the same level,
 * steps inside the greeting radius, a laugh plays, limited by a cooldown. Inside the larger zone,
 * melodies from MELODIES play one note per scheduled tick with vanilla sounds. They cycle in order
 * from a random starting melody and pause between tunes, and playback resets when the player
 * leaves the zone.
 */
package com.calnotia.aylelrpgdecorations.client;

import com.calnotia.aylelrpgdecorations.npc.ChristmasHermitTagalastEntity;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Client-side hermit ambience: a greeting on approach and melodies played with vanilla sounds at varying pitch while the player is near. */
@OnlyIn(Dist.CLIENT)
public final class TagalastClientAmbience {

    /**
     * Distances in blocks, compared with the squared distance, so the thresholds in effect are 400
     * and 49.
     */
    private static final double ZONE = 20.0;
    private static final double GREET = 7.0;
    /**
     * Game ticks: 1200 between greetings, and a pause of 400 to 799 after each melody.
     */
    private static final long GREET_COOLDOWN_TICKS = 60 * 20L;
    private static final int PAUSE_MIN = 20 * 20;
    private static final int PAUSE_SPREAD = 20 * 20;
    private static final float VOLUME = 1.25f;

    /** Pairs of {note, duration in ticks}. */
    private static final int[][] MELODIES = {
            {17,8, 17,8, 17,16, 17,8, 17,8, 17,16, 17,8, 20,8, 13,12, 15,4, 17,32,
                    18,8, 18,8, 18,12, 18,4, 18,8,
                    17,8, 17,8, 17,4, 17,4, 17,8, 15,8, 15,8, 17,8, 15,16, 20,16,
                    17,8, 17,8, 17,16, 17,8, 17,8, 17,16, 17,8, 20,8, 13,12, 15,4, 17,32,
                    18,8, 18,8, 18,12, 18,4, 18,8, 17,8, 17,8, 17,4, 17,4, 20,8, 20,8, 18,8, 15,8, 13,32},
            {8,8, 13,8, 13,4, 15,4, 13,4, 12,4, 10,8, 10,8, 10,8, 15,8, 15,4, 17,4, 15,4, 13,4, 12,8,
                    8,8, 8,8, 17,8, 17,4, 18,4, 17,4, 15,4, 13,8, 10,8, 8,4, 8,4, 10,8, 15,8, 12,8, 13,24},
            {18,12, 16,4, 15,8, 13,8, 11,8, 13,8, 15,8, 11,8,
                    13,4, 15,4, 16,4, 13,4, 15,12, 13,4, 11,8,
                    10,8, 11,16,
                    18,12, 16,4, 15,8, 13,8, 11,8, 13,8, 15,8, 11,8,
                    13,4, 15,4, 16,4, 13,4, 15,12, 13,4, 11,8,
                    10,8, 11,16},
            {13,15, 15,5, 13,10, 10,30, 13,15, 15,5, 13,10, 10,30,
                    20,20, 20,10, 17,30, 18,20, 18,10, 13,30,
                    15,20, 15,10, 18,15, 17,5, 15,10, 13,15, 15,5, 13,10, 10,30,
                    15,20, 15,10, 18,15, 17,5, 15,10, 13,15, 15,5, 13,10, 10,30,
                    20,20, 20,10, 23,15, 20,5, 17,10, 18,30,
                    22,30, 18,15, 13,5, 10,10, 13,15, 11,5, 8,10, 6,45}
    };

    /**
     * melody −1 means nothing is playing; index points at the next note pair; nextMelody is the
     * next position in the rotation.
     */
    private static final class State {
        int melody = -1;
        int index;
        long nextTick;
        boolean wasNear;
        /**
         * Starting one cooldown in the past lets the first approach greet once level time is at
         * least 0.
         */
        long lastGreetTick = -GREET_COOLDOWN_TICKS;
        int nextMelody;
    }

    /**
     * Weak keys let an entry drop out once the hermit entity is no longer referenced elsewhere.
     */
    private static final Map<ChristmasHermitTagalastEntity, State> STATES = new WeakHashMap<>();

    private TagalastClientAmbience() {}

    public static void tick(ChristmasHermitTagalastEntity hermit) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player, or with the player in another level, nothing happens and the state
        // is left as it was.
        if (player == null || player.m_9236_() != hermit.m_9236_()) {
            return;
        }
        double distSq = player.m_20280_(hermit);
        State state = STATES.computeIfAbsent(hermit, h -> {
            State s = new State();
            // Each hermit starts its rotation at a random melody.
            s.nextMelody = h.m_217043_().m_188503_(MELODIES.length);
            return s;
        });

        long now = hermit.m_9236_().m_46467_();
        boolean near = distSq <= GREET * GREET;
        // Greets only when the player crosses from outside to inside 7 blocks, and only if 1200
        // ticks have passed since the last greeting.
        if (near && !state.wasNear && now - state.lastGreetTick >= GREET_COOLDOWN_TICKS) {
            state.lastGreetTick = now;
            hohoho(hermit);
        }
        state.wasNear = near;

        // Leaving the zone drops the current melody and waits 60 ticks. Because nextMelody was
        // already advanced, coming back starts the following melody from its first note.
        if (distSq > ZONE * ZONE) {
            state.melody = -1;
            state.nextTick = now + 60;
            return;
        }
        // At most one note plays per call, once the scheduled tick arrives.
        if (now < state.nextTick) {
            return;
        }
        if (state.melody < 0) {
            state.melody = state.nextMelody;
            state.nextMelody = (state.nextMelody + 1) % MELODIES.length;
            state.index = 0;
        }
        int[] song = MELODIES[state.melody];
        // After the last pair, the hermit stays silent for PAUSE_MIN plus a random 0 to 399 ticks.
        if (state.index >= song.length) {
            state.melody = -1;
            state.nextTick = now + PAUSE_MIN + hermit.m_217043_().m_188503_(PAUSE_SPREAD);
            return;
        }
        int note = song[state.index];
        // Notes are read in pairs, so each melody needs an even length.
        int length = song[state.index + 1];
        state.index += 2;
        // Twelve steps per octave with note 12 at pitch 1.0: note 24 gives 2.0, note 0 gives 0.5,
        // and note 17 gives 2^(5/12) ≈ 1.33.
        float pitch = (float)Math.pow(2.0, (note - 12) / 12.0);
        hermit.m_9236_().m_7785_(hermit.m_20185_(), hermit.m_20188_(), hermit.m_20189_(),
                SoundEvents.f_12210_.m_203334_(), SoundSource.RECORDS, VOLUME, pitch, false);
        // Notes of 16 ticks or longer add a quieter second sound at half pitch, never below 0.5.
        if (length >= 16) {
            hermit.m_9236_().m_7785_(hermit.m_20185_(), hermit.m_20188_(), hermit.m_20189_(),
                    SoundEvents.f_12211_.m_203334_(), SoundSource.RECORDS, VOLUME * 0.45f,
                    Math.max(0.5f, pitch * 0.5f), false);
        }
        // The note's length schedules the next note.
        state.nextTick = now + length;
    }

    private static void hohoho(ChristmasHermitTagalastEntity hermit) {
        // Played at the hermit's position at volume 1.2 and normal pitch, along with the entity's
        // own laughLocally().
        hermit.m_9236_().m_7785_(hermit.m_20185_(), hermit.m_20188_(), hermit.m_20189_(),
                ChristmasNpcRegistry.TAGALAST_HOHOHO.get(), SoundSource.NEUTRAL, 1.2f, 1.0f, false);
        hermit.laughLocally();
    }
}
