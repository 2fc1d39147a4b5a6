// Stand-in for Minecraft 1.20.1's BlockBehaviour (not the real class): the block settings.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/**
 * The air() setting here also sets replaceable, whereas Minecraft's air() sets only the air flag;
 * the copy factory leaves air false even for an air block, where Minecraft's copy carries it over.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        public MapColor mapColor = MapColor.f_283808_;
        public float destroyTime;
        public float explosionResistance;
        public SoundType soundType = SoundType.f_56742_;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public PushReaction pushReaction = PushReaction.NORMAL;
        public boolean forceSolidOn;
        public boolean canOcclude = true;
        public boolean hasLootTable = true;
        public boolean replaceable;
        public boolean air;
        public boolean randomTicks;

        /** of(). */
        public static Properties m_284310_() { return new Properties(); }

        /** copy(block). */
        public static Properties m_60926_(BlockBehaviour block) {
            Properties o = block.properties;
            Properties p = new Properties();
            p.mapColor = o.mapColor;
            p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance;
            p.soundType = o.soundType;
            p.lightEmission = o.lightEmission;
            p.pushReaction = o.pushReaction;
            p.forceSolidOn = o.forceSolidOn;
            p.canOcclude = o.canOcclude;
            p.replaceable = o.replaceable;
            p.randomTicks = o.randomTicks;
            return p;
        }

        /** mapColor. */
        public Properties m_284180_(MapColor color) { mapColor = color; return this; }

        /** strength(hardness, resistance). */
        public Properties m_60913_(float hardness, float resistance) {
            destroyTime = hardness;
            explosionResistance = resistance;
            return this;
        }

        /** sound(type). */
        public Properties m_60918_(SoundType type) { soundType = type; return this; }

        /** lightLevel(function of the state). */
        public Properties m_60953_(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        /** pushReaction. */
        public Properties m_278166_(PushReaction reaction) { pushReaction = reaction; return this; }

        /** forceSolidOn. */
        public Properties m_280606_() { forceSolidOn = true; return this; }

        /** noOcclusion. */
        public Properties m_60955_() { canOcclude = false; return this; }

        /** noLootTable: the block drops nothing. */
        public Properties m_222994_() { hasLootTable = false; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        public Properties air() { air = true; replaceable = true; return this; }

        public Properties randomTicks() { randomTicks = true; return this; }
    }
}
