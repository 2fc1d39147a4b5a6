// Stand-in for Minecraft 1.20.1's SoundEvents (not the real class): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    /**
     * Makes an unregistered event; the real class registers each sound in the sound-event
     * registry.
     */
    private static SoundEvent of(String id) { return SoundEvent.m_262824_(new ResourceLocation(id)); }

    /** block.barrel.close. */
    public static final SoundEvent f_11724_ = of("block.barrel.close");
    /** block.barrel.open. */
    public static final SoundEvent f_11725_ = of("block.barrel.open");
    /** block.note_block.bell. */
    public static final Holder<SoundEvent> f_12210_ = Holder.direct(of("block.note_block.bell"));
    /** block.note_block.chime. */
    public static final Holder<SoundEvent> f_12211_ = Holder.direct(of("block.note_block.chime"));
    /** entity.player.levelup. */
    public static final SoundEvent f_12275_ = of("entity.player.levelup");
    /** block.amethyst_block.chime. */
    public static final SoundEvent f_144243_ = of("block.amethyst_block.chime");
    /** entity.rabbit.jump. */
    public static final SoundEvent f_184215_ = of("entity.rabbit.jump");
    public static final SoundEvent WOOD_PLACE = of("block.wood.place");
    public static final SoundEvent STONE_PLACE = of("block.stone.place");
    public static final SoundEvent METAL_PLACE = of("block.metal.place");
    public static final SoundEvent GLASS_PLACE = of("block.glass.place");
    public static final SoundEvent WOOL_PLACE = of("block.wool.place");
    public static final SoundEvent SNOW_PLACE = of("block.snow.place");
    public static final SoundEvent LANTERN_PLACE = of("block.lantern.place");
    public static final SoundEvent CANDLE_PLACE = of("block.candle.place");
    public static final SoundEvent AZALEA_LEAVES_PLACE = of("block.azalea_leaves.place");
}
