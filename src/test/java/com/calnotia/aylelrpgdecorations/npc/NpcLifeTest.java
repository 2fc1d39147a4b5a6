/*
 * Checks the NPCs' server-side behaviour: timed sounds and animations, which damage gets through,
 * and saving. place spawns an NPC with its item on a fresh floor, then moves it a set distance
 * from the player. live ticks the server through the first player's connection and records, for
 * each new log line, the ticks on which it appeared. assertGaps then checks the count, the first
 * tick and the spacing of those ticks. triggered reads the name of the animation last triggered on
 * a named GeckoLib controller.
 */
package com.calnotia.aylelrpgdecorations.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgdecorations.TestGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animation.RawAnimation;

/** The NPCs' life on server ticks, their damage rules and their save. */
class NpcLifeTest {
    /**
     * Prefix of this mod's sound lines in the level log.
     */
    private static final String MOD = "sound aylelrpgdecorations:";

    /** A fresh server with a player at the origin and the NPC spawned by its item, dist blocks north of them. */
    private static Mob place(String name, RegistryObject<? extends Item> item, double dist) {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, name, 0);
        // Lays floor from z -20 to -1 at x = 0, so the spawn item used on (0, 0, -20) has ground
        // under it.
        TestGame.floor(server.m_129783_(), 0, 0, -20, -1);
        TestGame.use(player, new ItemStack(item.get()), new BlockPos(0, 0, -20), Direction.UP);
        // Assumes the NPC just spawned is the first one NpcSpawnTest.npcs finds.
        Mob npc = NpcSpawnTest.npcs(server.m_129783_()).get(0);
        npc.setPos(0.5, 1, 0.5 - dist);
        return npc;
    }

    /** Ticks the server; the ticks (counted from 1) at which each log line was added. */
    private static Map<String, List<Integer>> live(Mob npc, int ticks) {
        Map<String, List<Integer>> at = new HashMap<>();
        List<String> log = npc.m_9236_().log;
        for (int t = 1; t <= ticks; t++) {
            int before = log.size();
            ((ServerPlayer) npc.m_9236_().m_6907_().get(0)).f_8924_.tick();
            // Ticks are counted from 1. A line logged twice in one tick gets that tick twice.
            for (String line : log.subList(before, log.size())) at.computeIfAbsent(line, k -> new ArrayList<>()).add(t);
        }
        return at;
    }

    private static void assertGaps(List<Integer> ticks, int first, int min, int max) {
        // Needs more than 10 events and the first one at or before tick first. Every gap between
        // consecutive events must then fall within [min, max].
        assertTrue(ticks.size() > 10 && ticks.get(0) <= first, ticks.toString());
        for (int i = 1; i < ticks.size(); i++) {
            int gap = ticks.get(i) - ticks.get(i - 1);
            assertTrue(gap >= min && gap <= max, "gap " + gap + " in " + ticks);
        }
    }

    private static String triggered(Mob npc, String controller) {
        RawAnimation anim = ((GeoEntity) npc).getAnimatableInstanceCache().getManager(npc.m_19879_())
                .getAnimationControllers().get(controller).getTriggeredAnimation();
        // Returns null when nothing was triggered, otherwise the name of the first stage of the
        // triggered animation.
        return anim == null ? null : anim.getAnimationStages().get(0).animationName();
    }

    @Test
    void hermitLaughsEvery60To150SecondsWithAPlayerWithin12Blocks() {
        Mob far = place("LifeHermitFar", ChristmasNpcRegistry.CHRISTMAS_HERMIT_ITEM, 12.0);
        // At exactly 12.0 blocks nothing is logged in 3000 ticks, so the range excludes 12.
        assertTrue(live(far, 3000).isEmpty());
        assertNull(triggered(far, "laugh"));

        Mob near = place("LifeHermitNear", ChristmasNpcRegistry.CHRISTMAS_HERMIT_ITEM, 11.9);
        Map<String, List<Integer>> log = live(near, 40000);
        assertEquals(List.of(MOD + "tagalast_hohoho"), List.copyOf(log.keySet()));
        // At 20 ticks a second, gaps of 1200 to 2999 ticks are 60 to about 150 seconds. 40000
        // ticks allow at least 13 laughs, enough to pass the check of more than 10.
        assertGaps(log.get(MOD + "tagalast_hohoho"), 2999, 1200, 2999);
        assertEquals("animation.christmas_hermit.laugh", triggered(near, "laugh"));
    }

    @Test
    void elvesPlayTheirSceneEvery20To50SecondsWithAPlayerWithin16Blocks() {
        Mob far = place("LifeElfFar", ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE_ITEM, 16.0);
        assertTrue(live(far, 2000).isEmpty());

        Mob brindille = place("LifeBrindille", ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE_ITEM, 15.9);
        Map<String, List<Integer>> log = live(brindille, 20000);
        List<Integer> hops = log.get("sound minecraft:entity.rabbit.jump");
        // Gaps of 400 to 999 ticks are 20 to about 50 seconds.
        assertGaps(hops, 799, 400, 999);
        List<Integer> laughs = log.get(MOD + "christmas_elf_brindille_laugh");
        // Laughs happen only on hop ticks, at least once but not on every hop.
        assertTrue(hops.containsAll(laughs) && laughs.size() > 0 && laughs.size() < hops.size(), laughs + " of " + hops);
        // Only the hop and laugh lines may appear.
        assertEquals(2, log.size());
        assertEquals("animation.christmas_elf_brindille.hop", triggered(brindille, "action"));

        Mob grelot = place("LifeGrelot", ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT_ITEM, 15.9);
        log = live(grelot, 20000);
        assertEquals(List.of(MOD + "christmas_elf_grelot_laugh"), List.copyOf(log.keySet()));
        assertTrue(log.values().iterator().next().size() > 3);
        assertEquals("animation.christmas_elf_grelot.unroll", triggered(grelot, "action"));
    }

    @Test
    void onlyInvulnerabilityBypassingDamageHurtsAndOwnerAndNameSurviveASave() {
        Map<String, RegistryObject<? extends Item>> byName = Map.of("Tagalast the Hermit", ChristmasNpcRegistry.CHRISTMAS_HERMIT_ITEM,
                "Grelot", ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT_ITEM);
        for (String name : byName.keySet()) {
            // The names have different lengths (19 and 6), so each loop pass creates a differently
            // named player.
            Mob npc = place("LifeSave" + name.length(), byName.get(name), 3);
            ServerPlayer owner = (ServerPlayer) npc.m_9236_().m_6907_().get(0);
            // Plain damage with no source and the owner's player attack are both refused, so
            // health stays at 20. Only the kill damage type gets through: 20 - 5 = 15.
            assertFalse(npc.hurt(new DamageSource(DamageType.GENERIC, null), 5));
            assertFalse(npc.hurt(new DamageSource(DamageType.PLAYER_ATTACK, owner), 5));
            assertEquals(20F, npc.getHealth());
            assertTrue(npc.hurt(new DamageSource(DamageType.GENERIC_KILL, null), 5));
            assertEquals(15F, npc.getHealth());

            assertEquals(name, npc.getCustomName().getString());
            CompoundTag tag = npc.saveWithoutId(new CompoundTag());
            // Reloads the saved tag into a new entity of the same type, then checks the owner and
            // custom name on a fresh save of that new entity.
            Mob loaded = (Mob) npc.m_6095_().m_20615_(npc.m_9236_());
            loaded.load(tag);
            assertEquals(owner.m_20148_(), loaded.saveWithoutId(new CompoundTag()).m_128342_("OwnerUUID"));
            assertEquals(name, loaded.getCustomName().getString());
        }
    }
}
