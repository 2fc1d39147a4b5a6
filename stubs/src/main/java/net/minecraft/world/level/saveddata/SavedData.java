// Stand-in for Minecraft 1.20.1's SavedData (not the real class): world data saved when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save(tag). */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty(). */
    public void m_77762_() { dirty = true; }

    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public boolean isDirty() { return dirty; }
}
