// Stand-in for Minecraft 1.20.1's Blocks (not the real class): the vanilla blocks the mod and its quests name.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    private Blocks() {}

    private static <B extends Block> B register(String id, B block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation(id), block);
    }

    /** AIR. */
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_().air()));
    /** SNOW (the snow layer). */
    public static final Block f_50125_ = register("snow", new SnowLayerBlock(BlockBehaviour.Properties.m_284310_()
            .m_60918_(SoundType.f_56747_).m_60913_(0.1F, 0.1F).randomTicks()));
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56736_)));
    public static final Block CARROTS = register("carrots", new CropBlock(BlockBehaviour.Properties.m_284310_()));
    /**
     * This is a plain Block here, while real ice is an IceBlock that melts on random ticks and is
     * slippery.
     */
    public static final Block ICE = register("ice", new Block(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56744_)));
}
