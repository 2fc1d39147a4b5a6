// Stand-in for Minecraft 1.20.1's SoundType (not the real class): a block's volume, pitch and place sound.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Holds only a place sound beside volume and pitch, whereas Minecraft's SoundType also carries
 * break, step, hit and fall sounds.
 */
public class SoundType {
    /** WOOD. */
    public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F, SoundEvents.WOOD_PLACE);
    /** STONE. */
    public static final SoundType f_56742_ = new SoundType(1.0F, 1.0F, SoundEvents.STONE_PLACE);
    /** METAL. */
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F, SoundEvents.METAL_PLACE);
    /** GLASS. */
    public static final SoundType f_56744_ = new SoundType(1.0F, 1.0F, SoundEvents.GLASS_PLACE);
    /** WOOL. */
    public static final SoundType f_56745_ = new SoundType(1.0F, 1.0F, SoundEvents.WOOL_PLACE);
    /** SNOW. */
    public static final SoundType f_56747_ = new SoundType(1.0F, 1.0F, SoundEvents.SNOW_PLACE);
    /** LANTERN. */
    public static final SoundType f_56762_ = new SoundType(1.0F, 1.0F, SoundEvents.LANTERN_PLACE);
    /** CANDLE. */
    public static final SoundType f_154653_ = new SoundType(1.0F, 1.0F, SoundEvents.CANDLE_PLACE);
    /** AZALEA_LEAVES (foliage). */
    public static final SoundType f_154674_ = new SoundType(1.0F, 1.0F, SoundEvents.AZALEA_LEAVES_PLACE);

    private final float volume;
    private final float pitch;
    private final SoundEvent placeSound;

    public SoundType(float volume, float pitch, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.placeSound = placeSound;
    }

    /** getVolume. */
    public float m_56773_() { return volume; }

    /** getPitch. */
    public float m_56774_() { return pitch; }

    /** getPlaceSound. */
    public SoundEvent m_56777_() { return placeSound; }
}
