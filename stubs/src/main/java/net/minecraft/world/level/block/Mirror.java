// Stand-in for Minecraft 1.20.1's Mirror (not the real enum): LEFT_RIGHT flips north/south facings, FRONT_BACK flips east/west.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** getRotation(direction): the turn that mirrors that facing. */
    public Rotation m_54846_(Direction d) {
        Direction.Axis axis = d.m_122434_();
        return (this == LEFT_RIGHT && axis == Direction.Axis.Z) || (this == FRONT_BACK && axis == Direction.Axis.X)
                ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
