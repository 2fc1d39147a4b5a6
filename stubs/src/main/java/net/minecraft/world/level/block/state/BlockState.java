// Stand-in for Minecraft 1.20.1's BlockState (not the real class): a block with one value per property; states are interned.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /** setValue(property, value); a property the block does not declare throws. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return block.getStateDefinition().state(next);
    }

    /** getValue(property); a property the block does not declare throws. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) v;
    }

    /** getBlock(). */
    public Block m_60734_() { return block; }

    /** is(block). */
    public boolean m_60713_(Block other) { return block == other; }

    /** isAir(). */
    public boolean m_60795_() { return block.isAir(); }

    /** canBeReplaced(context). */
    public boolean m_60629_(BlockPlaceContext context) { return block.canBeReplaced(this, context); }

    /** canSurvive(level, pos). */
    public boolean m_60710_(LevelReader level, BlockPos pos) { return block.m_7898_(this, level, pos); }

    /** rotate(rotation). */
    public BlockState m_60717_(Rotation rotation) { return block.m_6843_(this, rotation); }

    public BlockState mirror(Mirror mirror) { return block.m_6943_(this, mirror); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.m_5940_(this, level, pos, CollisionContext.empty()); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.m_5939_(this, level, pos, CollisionContext.empty());
    }

    public int getLightEmission() { return block.getLightEmission(this); }

    /**
     * Uses Map.toString braces and comma-space separators, and prints {} for a block with no
     * properties, where Minecraft writes name=value pairs in square brackets joined by commas and
     * nothing at all when there are no properties.
     */
    @Override public String toString() { return block + values.toString(); }
}
