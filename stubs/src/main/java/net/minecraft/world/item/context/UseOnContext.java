// Stand-in for Minecraft 1.20.1's UseOnContext (not the real class): an item used on a block face.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Lacks the click location, inside flag, secondary-use check and rotation that Minecraft's
 * UseOnContext offers.
 */
public class UseOnContext {
    private final Level level;
    @Nullable
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;
    private final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hit);
    }

    public UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.stack = stack;
        this.hit = hit;
    }

    protected BlockHitResult getHitResult() { return hit; }

    /** getLevel(). */
    public Level m_43725_() { return level; }

    /** getClickedPos(). */
    public BlockPos m_8083_() { return hit.getBlockPos(); }

    /** getClickedFace(). */
    public Direction m_43719_() { return hit.getDirection(); }

    /** getPlayer(). */
    @Nullable
    public Player m_43723_() { return player; }

    /** getItemInHand(). */
    public ItemStack m_43722_() { return stack; }

    public InteractionHand getHand() { return hand; }

    /** getHorizontalDirection(): where the player looks, north without a player. */
    public Direction m_8125_() { return player == null ? Direction.NORTH : Direction.fromYRot(player.m_146908_()); }
}
