// Stand-in for Minecraft 1.20.1's BlockStateProperties (not the real class): shared properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    private BlockStateProperties() {}

    /** LIT. */
    public static final BooleanProperty f_61443_ = BooleanProperty.m_61465_("lit");
    /**
     * Minecraft orders these north, east, south, west; here only north keeps its place.
     */
    public static final DirectionProperty HORIZONTAL_FACING =
            DirectionProperty.create("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final IntegerProperty AGE_7 = IntegerProperty.m_61631_("age", 0, 7);
    public static final IntegerProperty LAYERS = IntegerProperty.m_61631_("layers", 1, 8);
}
