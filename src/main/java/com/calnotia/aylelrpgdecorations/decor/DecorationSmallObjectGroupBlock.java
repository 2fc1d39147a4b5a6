/*
 * Holds several small decorations that share one placement kind in a single block, each object
 * kept as a number in a slot property. Right-clicking with an item of the same placement writes
 * that item's rank into the first empty slot. Replacing the block with a different block drops one
 * item per filled slot. The rank is a 1-based index into the family list. That list is built
 * lazily from every DecorObject with this block's placement, and its order must stay stable so
 * that stored ranks map back to the same objects when dropped.
 */
package com.calnotia.aylelrpgdecorations.decor;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Up to four small objects of one family sharing a surface, each slot storing which
    object it is (1-based placement rank; 0 = empty). Breaking the group drops every object. */
public class DecorationSmallObjectGroupBlock extends DecorationBlock {
    public static final int MAX_OBJECTS = 4;
    /**
     * Each slot accepts 0 to MAX_OBJECTS - 1, and 0 marks an empty slot.
     */
    public static final IntegerProperty SLOT_1 = IntegerProperty.m_61631_("slot_1", 0, MAX_OBJECTS - 1);
    public static final IntegerProperty SLOT_2 = IntegerProperty.m_61631_("slot_2", 0, MAX_OBJECTS - 1);
    public static final IntegerProperty SLOT_3 = IntegerProperty.m_61631_("slot_3", 0, MAX_OBJECTS - 1);
    private static final IntegerProperty[] SLOTS = {SLOT_1, SLOT_2, SLOT_3};
    /**
     * Shared outline used by every state whose first slot is filled.
     */
    private static final VoxelShape GROUP_SHAPE = Block.m_49796_(1, 0, 1, 15, 9, 15);

    /**
     * Stays null until family() first runs, then is reused.
     */
    private DecorationObjectRegistry.DecorObject[] family;

    public DecorationSmallObjectGroupBlock(DecorationObjectRegistry.DecorObject decor) {
        super(decor);
        // The default state starts with every slot empty.
        m_49959_(m_49966_()
                .m_61124_(SLOT_1, 0).m_61124_(SLOT_2, 0).m_61124_(SLOT_3, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // The slots must be registered here, or the constructor's m_61124_ calls on these
        // properties would throw because the state lacks them.
        builder.m_61104_(SLOT_1, SLOT_2, SLOT_3);
    }

    private DecorationObjectRegistry.DecorObject[] family() {
        // Scans every DecorObject value in declaration order and keeps those with this block's
        // placement. With a family [A, B, C], B gets rank 2.
        if (family == null) {
            DecorationObjectRegistry.Placement placement = decor().placement;
            family = Arrays.stream(DecorationObjectRegistry.DecorObject.values())
                .filter(d -> d.placement == placement)
                .toArray(DecorationObjectRegistry.DecorObject[]::new);
        }
        return family;
    }

    /** 1-based rank the object occupies in its family; 0 if it doesn't belong here. */
    private int rankOf(DecorationObjectRegistry.DecorObject decor) {
        DecorationObjectRegistry.DecorObject[] members = family();
        for (int i = 0; i < members.length; i++) {
            // Returns index + 1 so that 0 stays free to mean an empty slot.
            if (members[i] == decor) return i + 1;
        }
        return 0;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Own shape until a slot is filled, then the group's bounding shape
        return state.m_61143_(SLOT_1) == 0 ? super.m_5940_(state, level, pos, context) : GROUP_SHAPE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision reuses the outline, so both switch to GROUP_SHAPE together once slot 1 is
        // filled.
        return m_5940_(state, level, pos, context);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // Only decoration items with the same placement are taken here; any other held item goes
        // to the parent's handler.
        if (held.m_41720_() instanceof DecorationBlockItem item && item.decor().placement == decor().placement) {
            // On the server, a non-admin at a protected position gets PASS and adds nothing.
            if (!level.f_46443_ && !AdminPlacedDecorationProtection.isAdmin(player)
                && AdminPlacedDecorationProtection.isProtected(level, pos)) return InteractionResult.PASS;
            // Slots are tried in the order SLOT_1, SLOT_2, SLOT_3. When all are full the loop ends
            // and the click passes.
            for (IntegerProperty slot : SLOTS) {
                if (state.m_61143_(slot) != 0) continue;
                if (!level.f_46443_) {
                    // Stores the held object's family rank, and flag 3 also notifies neighbours
                    // and clients.
                    level.m_7731_(pos, state.m_61124_(slot, rankOf(item.decor())), 3);
                    SoundType st = item.decor().sound.soundType;
                    level.m_5594_(null, pos, st.m_56777_(), SoundSource.BLOCKS,
                        (st.m_56773_() + 1f) / 2f, st.m_56774_() * 0.8f);
                    if (!player.m_150110_().f_35937_) held.m_41774_(1);
                }
                // Both sides return here for the first empty slot, and only the server changes the
                // world and consumes the item.
                return InteractionResult.m_19078_(level.f_46443_);
            }
            return InteractionResult.PASS;
        }
        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Runs only on the server, and only when the block itself changes. Slot updates keep the
        // same block, so filling a slot drops nothing.
        if (!level.f_46443_ && !state.m_60713_(newState.m_60734_())) {
            DecorationObjectRegistry.DecorObject[] members = family();
            for (IntegerProperty slot : SLOTS) {
                int rank = state.m_61143_(slot);
                // Ranks outside the family are skipped. Otherwise rank 2 drops the item registered
                // for members[1].
                if (rank > 0 && rank <= members.length) {
                    Block.m_49840_(level, pos, new ItemStack(
                        DecorationObjectRegistry.DECOR_ITEMS.get(members[rank - 1]).get()));
                }
            }
        }
        // The parent's removal logic runs in every case, after the drops.
        super.m_6810_(state, level, pos, newState, moving);
    }
}
