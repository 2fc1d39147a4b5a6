/*
 * Keeps, per dimension, a set of packed master positions of decorations placed by players with
 * admin permission, stored as saved data obtained through the server. It cancels breaking of those
 * decorations by other players, by explosions and by living entities. Positions are added and
 * removed through markIfPlacedByAdmin and unmark. Lookups resolve a part block to its master
 * position, so the whole multi-block decoration is covered. The store is saved as a list of
 * dimension entries, each holding a long array of positions.
 */
package com.calnotia.aylelrpgdecorations.decor;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Remembers decorations placed by admins and protects them from being broken
 * by non-admin players, explosions and mobs.
 */
@Mod.EventBusSubscriber(modid = "aylelrpgdecorations")
public final class AdminPlacedDecorationProtection extends SavedData {
    private static final String NAME = "aylelrpgdecorations_admin_decorations";
    /**
     * Permission level checked by isAdmin. Players at this level or above can both mark
     * decorations and break protected ones.
     */
    private static final int ADMIN_PERMISSION_LEVEL = 2;
    private static final String MESSAGE_KEY = "message.aylelrpgdecorations.admin_decoration_protected";

    /**
     * Positions are kept as packed longs keyed by dimension, so the same coordinates in two
     * dimensions are tracked separately.
     */
    private final Map<ResourceKey<Level>, LongOpenHashSet> protectedByLevel = new HashMap<>();

    private static AdminPlacedDecorationProtection get(final MinecraftServer server) {
        // Loads existing data saved under NAME or creates an empty instance. Every dimension
        // shares this one object.
        return server.m_129783_().m_8895_().m_164861_(
                AdminPlacedDecorationProtection::load,
                AdminPlacedDecorationProtection::new,
                NAME);
    }

    public static boolean isAdmin(final Player player) {
        return player.m_20310_(ADMIN_PERMISSION_LEVEL);
    }

    static void markIfPlacedByAdmin(
            final Level level,
            final BlockPos master,
            final LivingEntity placer) {
        // Only admin players on the server side create protection; client levels and placers that
        // are not players are ignored.
        if (!(level instanceof ServerLevel serverLevel) || !(placer instanceof Player player) || !isAdmin(player)) {
            return;
        }

        final AdminPlacedDecorationProtection data = get(serverLevel.m_7654_());
        // The data is marked dirty only when the position was newly added, so marking an already
        // protected decoration causes no extra save.
        if (data.protectedByLevel.computeIfAbsent(level.m_46472_(), key -> new LongOpenHashSet())
                .add(master.m_121878_())) {
            data.m_77762_();
        }
    }

    static void unmark(final Level level, final BlockPos master) {
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }

        final AdminPlacedDecorationProtection data = get(serverLevel.m_7654_());
        final LongOpenHashSet set = data.protectedByLevel.get(level.m_46472_());
        // Removing a position that was never protected leaves the data unchanged and unmarked.
        if (set != null && set.remove(master.m_121878_())) {
            data.m_77762_();
        }
    }

    public static boolean isProtected(final LevelAccessor accessor, final BlockPos pos) {
        if (!(accessor instanceof ServerLevel level)) {
            return false;
        }

        // The master position is resolved so that breaking any part block of a protected
        // decoration is caught, not only its master block.
        final BlockState state = level.m_8055_(pos);
        final BlockPos master;
        if (state.m_60734_() instanceof DecorationPartBlock part) {
            master = part.masterPos(pos, state);
        } else if (state.m_60734_() instanceof DecorationBlock) {
            master = pos;
        } else {
            return false;
        }

        final LongOpenHashSet set = get(level.m_7654_()).protectedByLevel.get(level.m_46472_());
        return set != null && set.contains(master.m_121878_());
    }

    @SubscribeEvent
    public static void onBreak(final BlockEvent.BreakEvent event) {
        final Player player = event.getPlayer();
        // Admins bypass protection, and events without a player are left alone.
        if (player == null || isAdmin(player) || !isProtected(event.getLevel(), event.getPos())) {
            return;
        }

        event.setCanceled(true);
        player.m_5661_(Component.m_237115_(MESSAGE_KEY), true);
    }

    @SubscribeEvent
    public static void onExplosion(final ExplosionEvent.Detonate event) {
        // Client-side explosions are skipped because the protection data lives only on the server.
        if (event.getLevel().f_46443_) {
            return;
        }

        // Protected positions are removed from the blast list, so the rest of the explosion still
        // happens.
        event.getAffectedBlocks().removeIf(pos -> isProtected(event.getLevel(), pos));
    }

    @SubscribeEvent
    public static void onMobDestroyBlock(final LivingDestroyBlockEvent event) {
        // Any living entity is blocked, whatever its type.
        if (isProtected(event.getEntity().m_9236_(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    private static AdminPlacedDecorationProtection load(final CompoundTag tag) {
        final AdminPlacedDecorationProtection data = new AdminPlacedDecorationProtection();
        // 10 = compound tag type
        final ListTag levels = tag.m_128437_("levels", 10);

        for (int i = 0; i < levels.size(); i++) {
            final CompoundTag entry = levels.m_128728_(i);
            // Entries whose dimension string does not parse are dropped rather than failing the
            // whole load.
            final ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("dimension"));
            if (id == null) {
                continue;
            }

            final LongOpenHashSet set = new LongOpenHashSet(entry.m_128467_("positions"));
            if (!set.isEmpty()) {
                data.protectedByLevel.put(
                        ResourceKey.m_135785_(Registries.f_256858_, id),
                        set);
            }
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        final ListTag levels = new ListTag();
        this.protectedByLevel.forEach((dimension, set) -> {
            // Dimensions with no protected positions are left out of the saved tag.
            if (set.isEmpty()) {
                return;
            }

            final CompoundTag entry = new CompoundTag();
            entry.m_128359_("dimension", dimension.m_135782_().toString());
            entry.m_128365_("positions", new LongArrayTag(set.toLongArray()));
            levels.add(entry);
        });
        tag.m_128365_("levels", levels);
        return tag;
    }
}
