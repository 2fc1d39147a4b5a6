// Stand-in for Minecraft 1.20.1's SoundEvent (not the real class): a sound id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    /** createVariableRangeEvent(id). */
    public static SoundEvent m_262824_(ResourceLocation id) {
        return new SoundEvent(id);
    }

    public ResourceLocation getLocation() { return location; }
}
