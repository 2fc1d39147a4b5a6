/*
 * Runs the Grelot NPC's side of the notoriety system: it registers an affinity page, opens the
 * Grelot screen, and turns returned stolen bells into notoriety. `openScreen` and any action other
 * than `ACTION_RETURN` only push a fresh state packet. `ACTION_RETURN` goes through `returnBells`,
 * which removes every bell of each metal from the player's item sources, sums the points and then
 * sends a state flagged as just returned. `sendState` recounts the carried bells and per-bell
 * points on every call, so the client always gets current values.
 */
package com.calnotia.aylelrpgdecorations.grelot;

import com.calnotia.aylelrpgdecorations.advent.AdventCalendarSavedData;
import com.calnotia.aylelrpgdecorations.advent.AdventQuestService;
import com.calnotia.aylelrpgdecorations.network.DecorationsNetwork;
import com.calnotia.aylelrpgdecorations.network.PacketServerToClientGrelotState;
import com.calnotia.aylelrpgdecorations.npc.ChristmasElfEntity;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.calnotia.aylelrpgleveling.api.NpcNotorietyPageSpec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.PacketDistributor;

/**
 * Le Grelot utilise le système de notoriété d'CalnotiaRPGLeveling : une page
 * d'affinité avec le barème des quatre métaux de cloche, des jalons qui
 * débloquent des présents, et une action « rendre ses cloches volées » qui
 * rapporte de la notoriété (barème par métal).
 */
public final class GrelotAffinityService {

    /**
     * Every notoriety API call here uses this key, so the page registration, point grants and
     * syncs all address the same NPC record.
     */
    public static final String NPC_TYPE = "grelot";

    /** Palier maximal des jalons affichés sur la page. */
    private static final int MILESTONES_SHOWN_UP_TO = 50;

    /**
     * `handleAction` only tests for `ACTION_RETURN`, so `ACTION_VIEW` and any unknown code fall
     * through to a plain state resend.
     */
    public static final int ACTION_VIEW = 10;
    public static final int ACTION_RETURN = 11;

    /**
     * Sizes every per-metal array, which is indexed by `Metal.ordinal()`, so the arrays track the
     * enum's length.
     */
    public static final int METALS = StolenSleighBellItem.Metal.values().length;

    private GrelotAffinityService() {
    }

    public static Item bellItem(StolenSleighBellItem.Metal metal) {
        return ChristmasNpcRegistry.STOLEN_SLEIGH_BELLS.get(metal).get();
    }

    /** Notoriété rapportée par cloche, selon le rang du métal. */
    public static long pointsPerBell(StolenSleighBellItem.Metal metal) {
        // The metal's rarity name is the category passed to the API, and the count is fixed at
        // one; `returnBells` calls the same API with the real removed count.
        return CalnotiaRPGAPI.notorietyPointsForItems(NPC_TYPE, metal.rarity.name(), 1L);
    }

    /** Enregistre la page d'affinité du Grelot. */
    public static void registerAffinityPage() {
        CalnotiaRPGAPI.registerNpcNotorietyPage(NPC_TYPE,
                CalnotiaRPGAPI.commonNotorietyPage(NPC_TYPE, player -> {
                    // One earn line per metal, in enum order, showing that metal's points for a
                    // single bell.
                    List<NpcNotorietyPageSpec.Line> earn = new ArrayList<>();
                    for (StolenSleighBellItem.Metal metal : StolenSleighBellItem.Metal.values()) {
                        earn.add(NpcNotorietyPageSpec.Line.of(
                                "gui.aylelrpgdecorations.grelot.affinity.earn_" + metal.key, pointsPerBell(metal)));
                    }
                    List<NpcNotorietyPageSpec.Unlock> unlocks = new ArrayList<>();
                    // Example: levels 5, 10, 15, 20, 25, 30, 40, 48, 49, 50 give separate lines up
                    // to 40; at 48 the tail 48–50 is a consecutive run ending at 50, so it
                    // collapses into one "every level" line.
                    int[] levels = CalnotiaRPGAPI.getNpcNotorietyGiftLevels(NPC_TYPE, MILESTONES_SHOWN_UP_TO);
                    for (int i = 0; i < levels.length; i++) {
                        int level = levels[i];
                        if (isEveryLevelFrom(levels, i)) {
                            unlocks.add(new NpcNotorietyPageSpec.Unlock(
                                    NpcNotorietyPageSpec.Line.of(
                                            "gui.aylelrpgdecorations.grelot.affinity.milestone_every_level", level),
                                    NpcNotorietyPageSpec.Line.of("gui.aylelrpgdecorations.grelot.affinity.gift_wrapped"),
                                    level));
                            // Stops after the collapsed line, because the run already covers every
                            // remaining level.
                            break;
                        }
                        // Paliers multiples de 5 jusqu'à 30 : présent dédié ;
                        // les autres : cadeau emballé.
                        String gift = (level % 5 == 0 && level <= 30)
                                ? "gui.aylelrpgdecorations.grelot.affinity.gift_" + level
                                : "gui.aylelrpgdecorations.grelot.affinity.gift_wrapped";
                        unlocks.add(new NpcNotorietyPageSpec.Unlock(
                                NpcNotorietyPageSpec.Line.of("gui.aylelrpgleveling.notoriety_page.milestone", level),
                                NpcNotorietyPageSpec.Line.of(gift), level));
                    }
                    // The second argument is passed as an empty array.
                    return new NpcNotorietyPageSpec(earn, new int[0],
                            "gui.aylelrpgleveling.notoriety_page.milestones_title", unlocks);
                }));
    }

    /** Vrai si, à partir de {@code from}, au moins 3 niveaux se suivent jusqu'au palier maximal. */
    private static boolean isEveryLevelFrom(int[] levels, int from) {
        // At least three entries must remain from `from`, so a tail of only 49, 50 is still listed
        // level by level.
        if (levels.length - from < 3) {
            return false;
        }
        for (int i = from + 1; i < levels.length; i++) {
            if (levels[i] != levels[i - 1] + 1) {
                return false;
            }
        }
        // The run must end exactly at `MILESTONES_SHOWN_UP_TO`; a consecutive tail ending at 49
        // does not collapse.
        return levels[levels.length - 1] == MILESTONES_SHOWN_UP_TO;
    }

    /** Ouvre l'écran du Grelot. */
    public static void openScreen(ServerPlayer player, ChristmasElfEntity grelot) {
        // The opened NPC is remembered for the advent quests, and notoriety is synced before the
        // state packet goes out.
        AdventQuestService.rememberOpenedNpc(player, grelot);
        CalnotiaRPGAPI.syncNpcNotoriety(player, NPC_TYPE);
        // A fresh screen shows nothing returned, zero points and no just-returned flag.
        sendState(player, grelot.m_19879_(), new int[METALS], 0L, false);
    }

    /** Action depuis l'écran : rend les cloches, sinon renvoie simplement l'état. */
    public static void handleAction(ServerPlayer player, ChristmasElfEntity grelot, int action) {
        if (action == ACTION_RETURN) {
            returnBells(player, grelot);
        } else {
            sendState(player, grelot.m_19879_(), new int[METALS], 0L, false);
        }
    }

    /** Reprend au joueur ses cloches volées dans toutes ses sources d'objets et le récompense en notoriété. */
    private static void returnBells(ServerPlayer player, ChristmasElfEntity grelot) {
        int[] returned = new int[METALS];
        long points = 0L;
        int total = 0;
        for (StolenSleighBellItem.Metal metal : StolenSleighBellItem.Metal.values()) {
            Item item = bellItem(metal);
            // Metals the player does not carry are skipped, so the removal call only ever receives
            // a positive amount.
            long have = CalnotiaRPGAPI.countPlayerItemsInSources(player, stack -> stack.m_150930_(item));
            if (have <= 0) {
                continue;
            }
            long removed = CalnotiaRPGAPI.removePlayerItemsFromSources(player, stack -> stack.m_150930_(item), have);
            if (removed > 0) {
                // The clamp fits the long count into the int array sent to the client.
                returned[metal.ordinal()] = (int) Math.min(Integer.MAX_VALUE, removed);
                total += returned[metal.ordinal()];
                // Points are based on what was actually removed, not on the count read before
                // removal.
                points += CalnotiaRPGAPI.notorietyPointsForItems(NPC_TYPE, metal.rarity.name(), removed);
            }
        }
        // When nothing is returned, a grey action-bar message appears and the state is still sent
        // so the screen refreshes.
        if (total <= 0) {
            player.m_5661_(Component.m_237115_("message.aylelrpgdecorations.grelot.nothing")
                    .m_130940_(ChatFormatting.GRAY), true);
            sendState(player, grelot.m_19879_(), returned, 0L, false);
            return;
        }
        // Marks the player's inventory as changed after the removals.
        player.m_150109_().m_6596_();
        CalnotiaRPGAPI.addNpcNotorietyPoints(player, NPC_TYPE, points);
        // Adds to the seasonal returned-bell total, which `sendState` reads back into the packet.
        AdventCalendarSavedData.get(player.f_8924_).addReturnedBells(total);
        grelot.celebrate();
        player.m_9236_().m_5594_(null, grelot.m_20183_(), SoundEvents.f_12210_.m_203334_(),
                SoundSource.NEUTRAL, 1.0F, 1.5F);
        player.m_9236_().m_5594_(null, grelot.m_20183_(), SoundEvents.f_12211_.m_203334_(),
                SoundSource.NEUTRAL, 0.8F, 1.2F);
        player.m_5661_(Component.m_237110_("message.aylelrpgdecorations.grelot.returned", total, points)
                .m_130940_(ChatFormatting.GOLD), false);
        // Carries the removed counts and earned points, with the flag set so the client can show
        // the result.
        sendState(player, grelot.m_19879_(), returned, points, true);
    }

    private static void sendState(ServerPlayer player, int portraitId, int[] returned,
            long returnedPoints, boolean justReturned) {
        int[] carried = new int[METALS];
        long[] perBell = new long[METALS];
        for (StolenSleighBellItem.Metal metal : StolenSleighBellItem.Metal.values()) {
            Item item = bellItem(metal);
            // `carried` is counted after any removal, so following a return it shows what the
            // player still holds, clamped to int.
            carried[metal.ordinal()] = (int) Math.min(Integer.MAX_VALUE,
                    CalnotiaRPGAPI.countPlayerItemsInSources(player, stack -> stack.m_150930_(item)));
            perBell[metal.ordinal()] = pointsPerBell(metal);
        }
        DecorationsNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PacketServerToClientGrelotState(portraitId, carried, perBell, returned, returnedPoints,
                        justReturned, AdventCalendarSavedData.get(player.f_8924_).returnedBellsThisSeason()));
    }
}
