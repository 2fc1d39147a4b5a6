/*
 * Runs Tagalast's advent calendar on the server. It builds and sends the screen state, applies the
 * actions players send back, and advances quest objectives from game events. A player accepts a
 * daily quest. The death, fishing, block-break and craft hooks then feed progress through advance.
 * A claim checks objectives and deliveries, takes the delivered items, records completion and pays
 * rewards. Per-player records live in AdventCalendarSavedData and quest definitions in
 * AdventCalendarConfig, and each change made here to a player's record is followed by
 * data.changed(). handleAction only acts for the NPC remembered in OPENED_FROM, so openScreen or
 * rememberOpenedNpc must run before any action is honoured.
 */
package com.calnotia.aylelrpgdecorations.advent;

import com.calnotia.aylelrpgdecorations.grelot.GrelotAffinityService;
import com.calnotia.aylelrpgdecorations.network.DecorationsNetwork;
import com.calnotia.aylelrpgdecorations.network.PacketServerToClientTagalastState;
import com.calnotia.aylelrpgdecorations.npc.ChristmasElfEntity;
import com.calnotia.aylelrpgdecorations.npc.ChristmasHermitTagalastEntity;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.calnotia.aylelrpgleveling.api.NpcNotorietyPageSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "aylelrpgdecorations")
public final class AdventQuestService {

    /**
     * Key used for every notoriety API call and for the notoriety page registration, so points
     * earned and points shown land on the same NPC.
     */
    public static final String NPC_TYPE = "tagalast";
    /**
     * Upper bound on the gift levels queried for the milestone page; isEveryLevelFrom also
     * requires a run of levels to end exactly here.
     */
    private static final int MILESTONES_SHOWN_UP_TO = 50;
    /**
     * Maximum distance in blocks between player and NPC for an action; handleAction compares the
     * squared distance with 10 × 10 = 100 to avoid a square root.
     */
    private static final double ACTION_RANGE = 10.0D;

    /** Day statuses sent to the client. */
    public static final byte DAY_FUTURE = 0;
    public static final byte DAY_TODAY = 1;
    public static final byte DAY_DONE = 2;
    public static final byte DAY_LOST = 3;
    /**
     * Only reported for past days whose reopen flag is set and that are not completed; see
     * dayStatus.
     */
    public static final byte DAY_REOPENED = 4;

    /** Tabs of the Tagalast screen. */
    public static final int TAB_HOME = 0;
    public static final int TAB_QUEST = 1;
    public static final int TAB_CALENDAR = 2;
    /**
     * After accept and claim actions handleAction forces TAB_QUEST or TAB_SPECIAL, whatever tab
     * the client sent.
     */
    public static final int TAB_SPECIAL = 3;

    /** Which NPC (entity id) each open screen belongs to, by player (weak keys). */
    private static final Map<ServerPlayer, Integer> OPENED_FROM = new WeakHashMap<>();

    /**
     * Action codes sent by the client. For VIEW and ACCEPT, arg is a day; for the two special
     * actions it is a special-quest index; CLAIM ignores it.
     */
    public static final int ACTION_VIEW = 0;
    public static final int ACTION_ACCEPT = 1;
    public static final int ACTION_CLAIM = 2;
    public static final int ACTION_ACCEPT_SPECIAL = 3;
    public static final int ACTION_CLAIM_SPECIAL = 4;

    private AdventQuestService() {
    }

    /** Registers the "milestones" page of Tagalast's notoriety. */
    public static void registerAffinityPage() {
        // The lambda runs per player whenever the page is built. Point values are therefore
        // recomputed from the current config each time, and they match what claim and claimSpecial
        // actually award.
        CalnotiaRPGAPI.registerNpcNotorietyPage(NPC_TYPE, CalnotiaRPGAPI.commonNotorietyPage(
                NPC_TYPE,
                player -> {
                    List<NpcNotorietyPageSpec.Line> earn = List.of(
                            NpcNotorietyPageSpec.Line.of("gui.aylelrpgdecorations.tagalast.affinity.earn_daily",
                                    dailyAffinityPoints()),
                            NpcNotorietyPageSpec.Line.of("gui.aylelrpgdecorations.tagalast.affinity.earn_special",
                                    specialAffinityPoints()),
                            NpcNotorietyPageSpec.Line.of("gui.aylelrpgdecorations.tagalast.affinity.earn_kill",
                                    AdventCalendarConfig.affinityKillPoints("BASIQUE"),
                                    AdventCalendarConfig.affinityKillPoints("DIVIN")));

                    // Builds one unlock entry per gift level. Once the remaining levels form a run
                    // of at least three consecutive levels ending at 50, that run collapses into
                    // one "every level from X" entry and the loop stops. Example: levels [5, 10,
                    // 15, 48, 49, 50] give entries 5, 10, 15 and then "every level from 48".
                    List<NpcNotorietyPageSpec.Unlock> unlocks = new ArrayList<>();
                    int[] levels = CalnotiaRPGAPI.getNpcNotorietyGiftLevels(NPC_TYPE, MILESTONES_SHOWN_UP_TO);
                    for (int i = 0; i < levels.length; i++) {
                        int level = levels[i];
                        if (isEveryLevelFrom(levels, i)) {
                            unlocks.add(new NpcNotorietyPageSpec.Unlock(
                                    NpcNotorietyPageSpec.Line.of(
                                            "gui.aylelrpgdecorations.tagalast.affinity.milestone_every_level", level),
                                    NpcNotorietyPageSpec.Line.of(
                                            "gui.aylelrpgdecorations.tagalast.affinity.milestone_snow_mage"),
                                    level));
                            break;
                        }
                        unlocks.add(new NpcNotorietyPageSpec.Unlock(
                                NpcNotorietyPageSpec.Line.of(
                                        "gui.aylelrpgleveling.notoriety_page.milestone", level),
                                NpcNotorietyPageSpec.Line.of(
                                        "gui.aylelrpgdecorations.tagalast.affinity.milestone_snow_mage"),
                                level));
                    }
                    // With no gift levels at all, a single placeholder with level 0 keeps the page
                    // from showing an empty list.
                    if (unlocks.isEmpty()) {
                        unlocks.add(new NpcNotorietyPageSpec.Unlock(
                                NpcNotorietyPageSpec.Line.of(
                                        "gui.aylelrpgdecorations.tagalast.affinity.milestones_soon"),
                                NpcNotorietyPageSpec.Line.of(
                                        "gui.aylelrpgdecorations.tagalast.affinity.milestones_soon_text"),
                                0));
                    }
                    return new NpcNotorietyPageSpec(earn, new int[0],
                            "gui.aylelrpgleveling.notoriety_page.milestones_title", unlocks);
                }));
    }

    /**
     * True when levels[from..] holds at least three entries, each exactly one more than the
     * previous, and the last equals MILESTONES_SHOWN_UP_TO. Example: [48, 49, 50] from 0 passes;
     * [48, 50] fails on length; [47, 49, 50] fails on the gap.
     */
    private static boolean isEveryLevelFrom(int[] levels, int from) {
        if (levels.length - from < 3) {
            return false;
        }
        for (int i = from + 1; i < levels.length; i++) {
            if (levels[i] != levels[i - 1] + 1) {
                return false;
            }
        }
        return levels[levels.length - 1] == MILESTONES_SHOWN_UP_TO;
    }

    /**
     * Converts the configured daily rarity into points for one item through the notoriety API. The
     * same value is shown on the page and granted in claim.
     */
    private static long dailyAffinityPoints() {
        return CalnotiaRPGAPI.notorietyPointsForItems(NPC_TYPE,
                AdventCalendarConfig.affinityRarityDaily(), 1);
    }

    /**
     * Special-quest counterpart of dailyAffinityPoints, shown on the page and granted in
     * claimSpecial.
     */
    private static long specialAffinityPoints() {
        return CalnotiaRPGAPI.notorietyPointsForItems(NPC_TYPE,
                AdventCalendarConfig.affinityRaritySpecial(), 1);
    }

    /* ==================================================================== */
    /* Availability / status                                                */
    /* ==================================================================== */

    private static boolean isAvailable(AdventCalendarSavedData data, AdventCalendarSavedData.PlayerAdvent p, int day) {
        // A currentDay of 0 means no calendar day is running. A day is playable only if it lies in
        // 1..today, is not completed, and is either today or reopened. Example: with today = 5,
        // day 5 is available, day 3 only if reopened, and day 6 never.
        int today = AdventCalendarConfig.currentDay();
        if (today == 0 || day < 1 || day > today || p.isCompleted(day)) {
            return false;
        }
        return day == today || data.isReopened(p, day);
    }

    private static byte dayStatus(AdventCalendarSavedData data, AdventCalendarSavedData.PlayerAdvent p, int day) {
        // Completion is checked first, so a finished day shows DONE even outside the event month
        // or after the calendar ended.
        if (p.isCompleted(day)) {
            return DAY_DONE;
        }
        int today = AdventCalendarConfig.currentDay();
        int monthDay = AdventCalendarConfig.dayOfEventMonth();
        // The two zero checks are not interchangeable. A monthDay of 0 means the event month has
        // not started or is over, so every unfinished day is FUTURE. A today of 0 inside the month
        // means the calendar days are over, so every unfinished day is LOST.
        if (monthDay == 0) {
            return DAY_FUTURE; // outside the event month
        }
        if (today == 0) {
            return DAY_LOST; // past the last calendar day
        }
        if (day == today) {
            return DAY_TODAY;
        }
        if (day < today) {
            return data.isReopened(p, day) ? DAY_REOPENED : DAY_LOST;
        }
        return DAY_FUTURE;
    }

    private static void dropExpiredQuest(AdventCalendarSavedData data, AdventCalendarSavedData.PlayerAdvent p) {
        // Clears the accepted quest and its progress once its day is no longer available, for
        // example when the date moves past a non-reopened day. Callers run this first so stale
        // progress can't be shown or claimed.
        if (p.acceptedDay > 0 && !isAvailable(data, p, p.acceptedDay)) {
            p.acceptedDay = 0;
            Arrays.fill(p.progress, 0);
            data.changed();
        }
    }

    /* ==================================================================== */
    /* Rendering                                                            */
    /* ==================================================================== */

    /** Remember which NPC the player just interacted with (without necessarily opening). */
    public static void rememberOpenedNpc(ServerPlayer player, Entity npc) {
        // Storing the id is enough for handleAction to accept actions from this player later,
        // without sending any screen state.
        OPENED_FROM.put(player, npc.m_19879_());
    }

    /** Opens the Tagalast screen: remembers the NPC, syncs notoriety and sends the state. */
    public static void openScreen(ServerPlayer player, Entity npc, int tab) {
        // Passing -1 as viewDay lets sendState pick the focused day itself.
        OPENED_FROM.put(player, npc.m_19879_());
        CalnotiaRPGAPI.syncNpcNotoriety(player, NPC_TYPE);
        sendState(player, -1, tab, npc.m_19879_());
    }

    public static void sendState(ServerPlayer player, int viewDay, int tab, int portraitEntityId) {
        AdventCalendarSavedData data = AdventCalendarSavedData.get(player.f_8924_);
        AdventCalendarSavedData.PlayerAdvent p = data.of(player.m_20148_());
        // Expired quests are dropped before anything is computed, so statuses, focus and
        // claimability never refer to a day that is no longer playable.
        dropExpiredQuest(data, p);

        int today = AdventCalendarConfig.currentDay();
        // Indexed by day - 1. firstReopened keeps the lowest reopened day as a fallback focus.
        byte[] status = new byte[AdventCalendarConfig.DAYS];
        int firstReopened = 0;
        for (int d = 1; d <= AdventCalendarConfig.DAYS; d++) {
            status[d - 1] = dayStatus(data, p, d);
            if (firstReopened == 0 && status[d - 1] == DAY_REOPENED) {
                firstReopened = d;
            }
        }

        // A viewDay outside 1..DAYS means "choose for me". The choice falls to the accepted day,
        // then today if not yet completed, then the first reopened day, and finally today or day
        // 1. Example: calendar over (today = 0), nothing accepted and nothing reopened gives focus
        // = 1.
        int focus = viewDay;
        if (focus < 1 || focus > AdventCalendarConfig.DAYS) {
            if (p.acceptedDay > 0) {
                focus = p.acceptedDay;
            } else if (today > 0 && !p.isCompleted(today)) {
                focus = today;
            } else if (firstReopened > 0) {
                focus = firstReopened;
            } else {
                focus = Math.max(1, today);
            }
        }

        AdventCalendarConfig.Quest quest = AdventCalendarConfig.quest(focus);
        boolean accepted = p.acceptedDay == focus;

        List<PacketServerToClientTagalastState.ObjectiveLine> objectives = new ArrayList<>();
        // Completed days show every objective as full, and non-accepted days show zero. VISIT
        // objectives show as full as soon as the quest is accepted, because they are never counted
        // in progress and objectivesDone ignores them. Other progress is clamped to the
        // objective's count.
        for (int i = 0; i < quest.objectives().size(); i++) {
            AdventCalendarConfig.Objective o = quest.objectives().get(i);
            int prog;
            if (p.isCompleted(focus)) {
                prog = o.count();
            } else if (!accepted) {
                prog = 0;
            } else {
                prog = o.type() == AdventCalendarConfig.ObjectiveType.VISIT
                        ? o.count()
                        : Math.min(o.count(), p.progress[i]);
            }
            objectives.add(new PacketServerToClientTagalastState.ObjectiveLine(o.labelKey(), o.count(), prog));
        }

        List<PacketServerToClientTagalastState.DeliveryLine> deliveries = new ArrayList<>();
        for (AdventCalendarConfig.Delivery del : quest.deliveries()) {
            // Ids the registry doesn't know resolve to the fallback item compared here. Those
            // deliveries are left off the screen, just as deliveriesPresent and claim skip them.
            Item item = BuiltInRegistries.f_257033_.m_7745_(del.item());
            if (item == Items.f_41852_) {
                continue;
            }
            deliveries.add(new PacketServerToClientTagalastState.DeliveryLine(
                    new ItemStack(item, del.count()),
                    countInInventory(player, item)));
        }

        List<PacketServerToClientTagalastState.RewardLine> rewards = rewardLines(quest.rewards(), focus);

        // Mirrors the checks claim performs, so the client only offers a claim the server would
        // accept.
        boolean claimable = accepted
                && objectivesDone(quest, p)
                && deliveriesPresent(player, quest);

        // There are always exactly two special quests. Each is unlocked by total completed days
        // and has its progress clamped to the target. rewardReady tells the client whether
        // claimSpecial would currently pay or refuse.
        List<PacketServerToClientTagalastState.SpecialLine> specials = new ArrayList<>(2);
        for (int i = 0; i < 2; i++) {
            AdventCalendarConfig.SpecialQuest s = AdventCalendarConfig.special(i);
            boolean unlocked = p.completedCount() >= s.unlockQuests();
            boolean rewardReady = rewardsExist(s.rewards());
            specials.add(new PacketServerToClientTagalastState.SpecialLine(
                    p.specialState[i], Math.min(p.specialProgress[i], s.target()), s.target(),
                    s.unlockQuests(), unlocked, rewardReady, rewardLines(s.rewards(), 0)));
        }

        // One packet goes to this player only, carrying the whole screen state; the client keeps
        // no other copy of these values.
        DecorationsNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PacketServerToClientTagalastState(new PacketServerToClientTagalastState.Data(
                        portraitEntityId,
                        tab,
                        today,
                        AdventCalendarConfig.dayOfEventMonth(),
                        AdventCalendarConfig.specialLastDay(),
                        AdventCalendarConfig.specialsOpen(),
                        status,
                        p.completedCount(),
                        focus,
                        accepted,
                        isAvailable(data, p, focus),
                        p.acceptedDay,
                        claimable,
                        objectives,
                        deliveries,
                        rewards,
                        specials)));
    }

    /**
     * Turns rewards into display lines of three kinds, and valens is checked first, so a reward
     * with valens counts only as valens. A null item means XP, sent as thousandths of the current
     * level: a fraction of 0.25 becomes 250. Unknown item ids produce no line. A day of 0 is used
     * for special-quest rewards.
     */
    private static List<PacketServerToClientTagalastState.RewardLine> rewardLines(List<AdventCalendarConfig.Reward> rewards, int day) {
        List<PacketServerToClientTagalastState.RewardLine> out = new ArrayList<>();
        for (AdventCalendarConfig.Reward r : rewards) {
            if (r.valens() > 0) {
                out.add(new PacketServerToClientTagalastState.RewardLine(ItemStack.f_41583_, 0, r.valens()));
            } else if (r.item() == null) {
                // Player XP as a fraction of the current level, sent in thousandths.
                double fraction = AdventCalendarConfig.xpFractionFor(r, day);
                out.add(new PacketServerToClientTagalastState.RewardLine(ItemStack.f_41583_,
                        (int) Math.round(fraction * 1000.0), 0));
            } else {
                Item item = BuiltInRegistries.f_257033_.m_7745_(r.item());
                if (item != Items.f_41852_) {
                    out.add(new PacketServerToClientTagalastState.RewardLine(new ItemStack(item, r.count()), 0, 0));
                }
            }
        }
        return out;
    }

    /* ==================================================================== */
    /* Actions                                                              */
    /* ==================================================================== */

    public static void handleAction(ServerPlayer player, int action, int arg, int tab) {
        // Actions are only honoured for the remembered NPC, and only if it still resolves to a
        // Tagalast hermit or an elf in the player's current level. A missing id or a despawned
        // entity silently ignores the action, with no reply packet.
        Integer npcId = OPENED_FROM.get(player);
        Entity npc = npcId == null ? null : player.m_9236_().m_6815_(npcId);
        if (!(npc instanceof ChristmasHermitTagalastEntity) && !(npc instanceof ChristmasElfEntity)) {
            return;
        }
        // The NPC must still pass its alive check and be within ACTION_RANGE; otherwise the action
        // is dropped without a reply.
        if (!npc.m_6084_() || npc.m_20280_(player) > ACTION_RANGE * ACTION_RANGE) {
            return;
        }
        // Grelot elves handle their own actions.
        if (npc instanceof ChristmasElfEntity elf && elf.isGrelot()) {
            GrelotAffinityService.handleAction(player, elf, action);
            return;
        }
        int portrait = npc.m_19879_();
        switch (action) {
            // The client always gets fresh state after an action, even when the action was
            // refused, so its screen never shows a result the server rejected. After a claim the
            // completed day stays in focus; with nothing completed, -1 lets sendState choose.
            case ACTION_VIEW -> sendState(player, arg, tab, portrait);
            case ACTION_ACCEPT -> {
                accept(player, arg);
                sendState(player, arg, TAB_QUEST, portrait);
            }
            case ACTION_CLAIM -> {
                int day = claim(player, npc);
                sendState(player, day > 0 ? day : -1, TAB_QUEST, portrait);
            }
            case ACTION_ACCEPT_SPECIAL -> {
                acceptSpecial(player, arg);
                sendState(player, -1, TAB_SPECIAL, portrait);
            }
            case ACTION_CLAIM_SPECIAL -> {
                claimSpecial(player, arg, npc);
                sendState(player, -1, TAB_SPECIAL, portrait);
            }
            // Unknown action codes are ignored and send no state.
            default -> {
            }
        }
    }

    /**
     * Refuses unavailable days. It also refuses re-accepting the current day, which would wipe its
     * progress. Accepting a different day replaces the current quest.
     */
    private static void accept(ServerPlayer player, int day) {
        AdventCalendarSavedData data = AdventCalendarSavedData.get(player.f_8924_);
        AdventCalendarSavedData.PlayerAdvent p = data.of(player.m_20148_());
        if (!isAvailable(data, p, day) || p.acceptedDay == day) {
            return;
        }
        p.acceptedDay = day;
        // progress is a single array indexed by objective position, shared by whichever quest is
        // accepted, so it must be zeroed whenever the accepted day changes.
        Arrays.fill(p.progress, 0);
        data.changed();
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12210_.m_203334_(),
                SoundSource.NEUTRAL, 0.8F, 1.4F);
        player.m_5661_(Component.m_237110_("message.aylelrpgdecorations.tagalast.accepted",
                Component.m_237115_("quest.aylelrpgdecorations.advent.day." + day + ".title"))
                .m_130940_(ChatFormatting.GOLD), true);
    }

    /** @return the completed day, 0 if nothing was completed */
    private static int claim(ServerPlayer player, Entity npc) {
        AdventCalendarSavedData data = AdventCalendarSavedData.get(player.f_8924_);
        AdventCalendarSavedData.PlayerAdvent p = data.of(player.m_20148_());
        // Expiry is checked first, so a quest whose day has passed can't be claimed. When nothing
        // is accepted, day is 0, and the quest checks below decide; a null quest ends the claim
        // with 0.
        dropExpiredQuest(data, p);
        int day = p.acceptedDay;

        AdventCalendarConfig.Quest quest = AdventCalendarConfig.quest(day);
        if (quest == null || !objectivesDone(quest, p) || !deliveriesPresent(player, quest)) {
            return 0;
        }

        // Take the delivered items.
        for (AdventCalendarConfig.Delivery del : quest.deliveries()) {
            Item item = BuiltInRegistries.f_257033_.m_7745_(del.item());
            if (item != Items.f_41852_) {
                removeFromInventory(player, item, del.count());
            }
        }

        // Day d sets bit d - 1, so day 1 is bit 0 and day 24 is bit 23. The int mask has room for
        // 32 days.
        p.completedMask |= 1 << (day - 1);
        p.acceptedDay = 0;
        Arrays.fill(p.progress, 0);
        data.changed();

        // Rewards, affinity and effects follow only after the record is saved as completed.
        giveRewards(player, quest.rewards(), day);
        CalnotiaRPGAPI.addNpcNotorietyPoints(player, NPC_TYPE, dailyAffinityPoints());
        celebrate(player, npc);

        player.m_213846_(Component.m_237110_("message.aylelrpgdecorations.tagalast.completed",
                        Component.m_237115_("quest.aylelrpgdecorations.advent.day." + day + ".title"),
                        p.completedCount(), AdventCalendarConfig.DAYS)
                .m_130940_(ChatFormatting.GOLD));

        // Signal the crossing (once) of the unlock threshold.
        for (int i = 0; i < 2; i++) {
            AdventCalendarConfig.SpecialQuest s = AdventCalendarConfig.special(i);
            if (p.completedCount() == s.unlockQuests() && p.specialState[i] == 0) {
                player.m_213846_(Component.m_237115_(
                                "message.aylelrpgdecorations.tagalast.special_unlocked." + i)
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
            }
        }
        return day;
    }

    private static void acceptSpecial(ServerPlayer player, int index) {
        // A null config covers an invalid index, and that check comes before the index is used on
        // the player's arrays. Special states move from 0 (not accepted) to 1 (active) here, and
        // from 1 to 2 (claimed) in claimSpecial.
        AdventCalendarConfig.SpecialQuest s = AdventCalendarConfig.special(index);
        if (s == null || !AdventCalendarConfig.specialsOpen()) {
            return;
        }
        AdventCalendarSavedData data = AdventCalendarSavedData.get(player.f_8924_);
        AdventCalendarSavedData.PlayerAdvent p = data.of(player.m_20148_());
        if (p.specialState[index] != 0
                || p.completedCount() < s.unlockQuests()) {
            return;
        }
        p.specialState[index] = 1;
        p.specialProgress[index] = 0;
        data.changed();
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12211_.m_203334_(),
                SoundSource.NEUTRAL, 0.9F, 1.2F);
    }

    /**
     * Pays only an active special quest whose collected count has reached its target.
     */
    private static void claimSpecial(ServerPlayer player, int index, Entity npc) {
        AdventCalendarConfig.SpecialQuest s = AdventCalendarConfig.special(index);
        if (s == null || !AdventCalendarConfig.specialsOpen()) {
            return;
        }
        AdventCalendarSavedData data = AdventCalendarSavedData.get(player.f_8924_);
        AdventCalendarSavedData.PlayerAdvent p = data.of(player.m_20148_());
        if (p.specialState[index] != 1
                || p.specialProgress[index] < s.target()) {
            return;
        }
        // Keep the progress while a reward item is missing.
        if (!rewardsExist(s.rewards())) {
            player.m_5661_(Component.m_237115_("message.aylelrpgdecorations.tagalast.special_not_ready")
                    .m_130940_(ChatFormatting.YELLOW), false);
            return;
        }
        // The state is set to 2 before paying, and the check above rejects any later claim.
        // Passing day 0 marks item rewards unsellable and selects the special-quest XP fraction.
        p.specialState[index] = 2;
        data.changed();
        giveRewards(player, s.rewards(), 0);
        CalnotiaRPGAPI.addNpcNotorietyPoints(player, NPC_TYPE, specialAffinityPoints());
        celebrate(player, npc);
        player.m_213846_(Component.m_237115_(
                        "message.aylelrpgdecorations.tagalast.special_completed." + index)
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * Both sounds play at the player's position. The NPC's animation depends on its type.
     */
    private static void celebrate(ServerPlayer player, Entity npc) {
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_,
                SoundSource.PLAYERS, 0.7F, 1.3F);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12210_.m_203334_(),
                SoundSource.NEUTRAL, 1.0F, 1.0F);
        if (npc instanceof ChristmasHermitTagalastEntity tagalast) {
            tagalast.laugh();
        } else if (npc instanceof ChristmasElfEntity elf) {
            elf.celebrate();
        }
    }

    /**
     * VISIT objectives never block a claim. Every other objective needs progress at least equal to
     * its count. A quest with no objectives is always done.
     */
    private static boolean objectivesDone(AdventCalendarConfig.Quest quest, AdventCalendarSavedData.PlayerAdvent p) {
        for (int i = 0; i < quest.objectives().size(); i++) {
            var o = quest.objectives().get(i);
            if (o.type() != AdventCalendarConfig.ObjectiveType.VISIT && p.progress[i] < o.count()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Unknown item ids are skipped, so a misconfigured delivery never blocks a claim; no
     * deliveries counts as present.
     */
    private static boolean deliveriesPresent(ServerPlayer player, AdventCalendarConfig.Quest quest) {
        for (AdventCalendarConfig.Delivery del : quest.deliveries()) {
            Item item = BuiltInRegistries.f_257033_.m_7745_(del.item());
            if (item != Items.f_41852_ && countInInventory(player, item) < del.count()) {
                return false;
            }
        }
        return true;
    }

    /** False if any reward item is not registered. */
    private static boolean rewardsExist(List<AdventCalendarConfig.Reward> rewards) {
        for (AdventCalendarConfig.Reward r : rewards) {
            if (r.item() != null && BuiltInRegistries.f_257033_.m_7745_(r.item()) == Items.f_41852_) {
                return false;
            }
        }
        return true;
    }

    /** Counts untagged stacks of the item across the player's item sources. */
    private static int countInInventory(ServerPlayer player, Item item) {
        // Only stacks of the item without extra data count, which matches what removeFromInventory
        // takes. The long total is clamped to Integer.MAX_VALUE before narrowing.
        long n = CalnotiaRPGAPI.countPlayerItemsInSources(player,
                s -> s.m_150930_(item) && !s.m_41782_());
        return (int) Math.min(Integer.MAX_VALUE, n);
    }

    /** Removes untagged stacks of the item from the player's item sources. */
    private static void removeFromInventory(ServerPlayer player, Item item, int count) {
        // Uses the same predicate as countInInventory, then notifies the player's inventory of the
        // change.
        CalnotiaRPGAPI.removePlayerItemsFromSources(player, s -> s.m_150930_(item) && !s.m_41782_(), count);
        player.m_150109_().m_6596_();
    }

    /**
     * Gives valens, XP or items; items that don't fit in the inventory are dropped.
     */
    private static void giveRewards(ServerPlayer player, List<AdventCalendarConfig.Reward> rewards, int day) {
        for (AdventCalendarConfig.Reward r : rewards) {
            if (r.valens() > 0) {
                // The valens message only appears when the deposit reports success. A failed
                // deposit is skipped silently, and the reward is not retried.
                if (CalnotiaRPGAPI.depositValens(player, r.valens())) {
                    player.m_5661_(
                            Component.m_237110_("message.aylelrpgdecorations.tagalast.valens", r.valens())
                                    .m_130940_(ChatFormatting.GOLD), false);
                }
                continue;
            }
            if (r.item() == null) {
                // The API returns the XP actually granted; a result of 0 or less sends no message.
                long xp = CalnotiaRPGAPI.grantPlayerXpFractionOfLevel(player,
                        AdventCalendarConfig.xpFractionFor(r, day));
                if (xp > 0) {
                    player.m_5661_(
                            Component.m_237110_("message.aylelrpgdecorations.tagalast.xp", xp)
                                    .m_130940_(ChatFormatting.AQUA), false);
                }
                continue;
            }
            Item item = BuiltInRegistries.f_257033_.m_7745_(r.item());
            if (item == Items.f_41852_) {
                continue;
            }
            ItemStack stack = CalnotiaRPGAPI.createItemStack(item, r.count());
            // Special-quest rewards (day 0) can't be sold.
            if (day == 0) {
                CalnotiaRPGAPI.markUnsellable(stack);
            }
            // When the stack doesn't fit in the inventory, it is dropped at the player rather than
            // lost.
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
    }

    /* ==================================================================== */
    /* Objective hooks                                                      */
    /* ==================================================================== */

    private static void advance(ServerPlayer player, AdventCalendarConfig.ObjectiveType type,
                                Predicate<AdventCalendarConfig.Objective> match, int amount) {
        AdventCalendarSavedData data = AdventCalendarSavedData.get(player.f_8924_);
        // activeOrNull returns no record when the player has no active calendar, so hooks never
        // create records.
        AdventCalendarSavedData.PlayerAdvent p = data.activeOrNull(player.m_20148_());
        // No active calendar or no accepted quest: nothing to advance.
        if (p == null || p.acceptedDay <= 0) {
            return;
        }
        AdventCalendarConfig.Quest quest = AdventCalendarConfig.quest(p.acceptedDay);
        if (quest == null) {
            return;
        }
        boolean changed = false;
        for (int i = 0; i < quest.objectives().size(); i++) {
            var o = quest.objectives().get(i);
            // Skips objectives of another type, objectives already full, and objectives the event
            // doesn't match. Expiry is only checked once a matching objective is found, and then
            // the whole quest is dropped instead of advanced.
            if (o.type() != type || p.progress[i] >= o.count() || !match.test(o)) {
                continue;
            }
            if (!isAvailable(data, p, p.acceptedDay)) {
                // The accepted day has expired.
                dropExpiredQuest(data, p);
                return;
            }
            // Progress is clamped to the count. Example: count 10, progress 8, amount 5 gives 10
            // and the "done" message; amount 1 gives 9 and a progress message.
            p.progress[i] = Math.min(o.count(), p.progress[i] + amount);
            changed = true;

            Component label = Component.m_237110_("quest.aylelrpgdecorations.objective." + o.labelKey(), o.count());
            if (p.progress[i] >= o.count()) {
                player.m_5661_(Component.m_237110_(
                                "message.aylelrpgdecorations.tagalast.objective_done", label)
                        .m_130940_(ChatFormatting.GREEN), true);
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12210_.m_203334_(),
                        SoundSource.PLAYERS, 0.6F, 1.8F);
            } else {
                player.m_5661_(Component.m_237110_(
                        "message.aylelrpgdecorations.tagalast.progress", label, p.progress[i], o.count())
                        .m_130940_(ChatFormatting.GOLD), true);
            }
        }
        // Several objectives may advance from one event, but the data is marked changed once.
        if (changed) {
            data.changed();
        }
    }

    /**
     * LOWEST priority and the canceled check mean only deaths that other handlers let through
     * count.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.isCanceled()) {
            return;
        }
        LivingEntity dead = event.getEntity();
        // Client-side copies of the event are ignored; all state lives on the server.
        if (dead.m_9236_().f_46443_) {
            return;
        }
        // Affinity runs before the killer check because it finds kill credit itself and may credit
        // a player even when the direct source isn't one.
        grantChristmasCreatureAffinity(event, dead);
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        AdventCalendarSavedData data = AdventCalendarSavedData.get(player.f_8924_);
        AdventCalendarSavedData.PlayerAdvent p = data.activeOrNull(player.m_20148_());
        if (p == null) {
            return;
        }
        ResourceLocation type = BuiltInRegistries.f_256780_.m_7981_(dead.m_6095_());
        int rank = CalnotiaRPGAPI.getMobRank(dead);
        boolean monster = dead.m_6095_().m_20674_() == MobCategory.MONSTER;
        boolean night = dead.m_9236_().m_46462_();

        // Kill matching checks mobRank first, then nightOnly, then the target ids. A mob-rank
        // objective counts any mob of at least that rank except rank 3. A night-only objective
        // counts any monster killed at night. Otherwise the mob's id must be listed.
        if (p.acceptedDay > 0) {
            advance(player, AdventCalendarConfig.ObjectiveType.KILL, o -> {
                if (o.mobRank() >= 0) {
                    return rank >= o.mobRank() && rank != 3;
                }
                if (o.nightOnly()) {
                    return monster && night;
                }
                return o.targets().contains(type);
            }, 1);
        }

        // Special-quest drops don't depend on the accepted daily quest; monsters only.
        if (monster && AdventCalendarConfig.specialsOpen()) {
            rollSpecialDrops(player, data, p, rank);
        }
    }

    /** Grants Tagalast affinity to the killer of a configured creature, scaled by the mob's rank. */
    private static void grantChristmasCreatureAffinity(LivingDeathEvent event, LivingEntity dead) {
        ResourceLocation type = BuiltInRegistries.f_256780_.m_7981_(dead.m_6095_());
        if (!AdventCalendarConfig.isAffinityKillCreature(type)) {
            return;
        }
        ServerPlayer killer = CalnotiaRPGAPI.findKillCreditPlayer(event);
        if (killer == null) {
            return;
        }
        // Base points come from the mob's rarity name. Creatures whose rarity has no positive
        // value give nothing.
        long base = AdventCalendarConfig.affinityKillPoints(CalnotiaRPGAPI.getMobRarityName(dead));
        if (base <= 0) {
            return;
        }
        // Example: base 10 with a rank multiplier of 1.5 grants 15 points.
        long points = Math.round(base * CalnotiaRPGAPI.getMobRankMultiplier(dead));
        CalnotiaRPGAPI.addNpcNotorietyPoints(killer, NPC_TYPE, points);
        killer.m_5661_(Component.m_237110_("message.aylelrpgdecorations.tagalast.affinity_kill", points)
                .m_130940_(ChatFormatting.AQUA), true);
    }

    /** Rolls a drop for each accepted, unfinished special quest. */
    private static void rollSpecialDrops(ServerPlayer player, AdventCalendarSavedData data,
                                         AdventCalendarSavedData.PlayerAdvent p, int rank) {
        // Each active special quest below its target gets its own independent roll per kill.
        for (int i = 0; i < 2; i++) {
            if (p.specialState[i] != 1) {
                continue;
            }
            AdventCalendarConfig.SpecialQuest s = AdventCalendarConfig.special(i);
            if (p.specialProgress[i] >= s.target()) {
                continue;
            }
            // Rank 2 uses the primal chance, 1 elite and 0 monster; any other rank has no chance.
            double chance = rank == 2 ? s.chancePrimal()
                    : rank == 1 ? s.chanceElite()
                    : rank == 0 ? s.chanceMonster() : 0.0;
            // The roll is a uniform double in [0, 1), so a chance of 0.05 succeeds on about 5% of
            // kills.
            if (chance <= 0.0 || player.m_217043_().m_188500_() >= chance) {
                continue;
            }
            p.specialProgress[i]++;
            data.changed();
            player.m_5661_(Component.m_237110_(
                            "message.aylelrpgdecorations.tagalast.special_found." + i,
                            p.specialProgress[i], s.target())
                    .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    i == 0 ? SoundEvents.f_12210_.m_203334_() : SoundEvents.f_144243_,
                    SoundSource.PLAYERS, 1.0F, 1.6F);
        }
    }

    /**
     * receiveCanceled means fishing counts even if another handler canceled the event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onFished(ItemFishedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Sums the counts of every caught stack in the tag checked, so a catch of two such stacks
        // of 1 advances by 2. FISH objectives accept any catch.
        int fish = 0;
        for (ItemStack s : event.getDrops()) {
            if (s.m_204117_(ItemTags.f_13156_)) {
                fish += s.m_41613_();
            }
        }
        if (fish > 0) {
            advance(player, AdventCalendarConfig.ObjectiveType.FISH, o -> true, fish);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onBlockBroken(BlockEvent.BreakEvent event) {
        // Canceled breaks and non-server players are ignored, as are players for whom m_7500_() is
        // true.
        if (event.isCanceled() || !(event.getPlayer() instanceof ServerPlayer player) || player.m_7500_()) {
            return;
        }
        // Early exit when no calendar is active.
        if (AdventCalendarSavedData.get(player.f_8924_).activeOrNull(player.m_20148_()) == null) {
            return;
        }
        BlockState state = event.getState();
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        // Blocks that aren't crops always count as mature. Crops count only when the crop's own
        // check on this state passes. silk is true when the checked enchantment on the held item
        // has a level above 0.
        boolean mature = !(state.m_60734_() instanceof CropBlock crop) || crop.m_52307_(state);
        boolean silk = EnchantmentHelper.m_44843_(Enchantments.f_44985_, player.m_21205_()) > 0;

        advance(player, AdventCalendarConfig.ObjectiveType.BREAK,
                o -> o.targets().contains(id) && (!o.matureCrop() || mature) && (!o.silkTouch() || silk), 1);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Empty results are ignored. The crafted stack's count is the amount, so a recipe yielding
        // 4 items advances by 4.
        ItemStack crafted = event.getCrafting();
        if (crafted.m_41619_()) {
            return;
        }
        // Early exit when no calendar is active.
        if (AdventCalendarSavedData.get(player.f_8924_).activeOrNull(player.m_20148_()) == null) {
            return;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(crafted.m_41720_());
        advance(player, AdventCalendarConfig.ObjectiveType.CRAFT, o -> o.targets().contains(id), crafted.m_41613_());
    }

    /* ==================================================================== */
    /* Administration                                                       */
    /* ==================================================================== */

    /** Reopens a day for one player. */
    public static void reopenFor(ServerPlayer target, int day) {
        AdventCalendarSavedData data = AdventCalendarSavedData.get(target.f_8924_);
        // Sets bit day - 1 without validating the day and without clearing completion. A completed
        // day therefore stays unavailable, because isAvailable rejects completed days first.
        data.of(target.m_20148_()).reopenedMask |= 1 << (day - 1);
        data.changed();
        target.m_213846_(Component.m_237110_("message.aylelrpgdecorations.tagalast.reopened", day)
                .m_130940_(ChatFormatting.GOLD));
    }

    /**
     * The reopen flag is set in the saved data for all records, and the message goes only to
     * players currently online.
     */
    public static void reopenForAll(MinecraftServer server, int day) {
        AdventCalendarSavedData.get(server).reopenForAll(day);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(Component.m_237110_("message.aylelrpgdecorations.tagalast.reopened", day)
                    .m_130940_(ChatFormatting.GOLD));
        }
    }

    public static int completedCount(MinecraftServer server, UUID player) {
        return AdventCalendarSavedData.get(server).of(player).completedCount();
    }

}
