// Stand-in for Minecraft 1.20.1's BuiltInRegistries (not the real class): the game's registries, shared with Forge.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Minecraft gives the entity type registry the default pig, so an unknown id there yields pig
 * rather than null as here.
 */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    /** BLOCK (default entry: air). */
    public static final MappedRegistry<Block> f_256975_ = new MappedRegistry<>(Registries.BLOCK, "minecraft:air", (id, b) -> {});
    /** ITEM (default entry: air); a BlockItem becomes its block's item. */
    public static final MappedRegistry<Item> f_257033_ = new MappedRegistry<>(Registries.ITEM, "minecraft:air", (id, item) -> {
        if (item instanceof BlockItem blockItem) Item.BY_BLOCK.put(blockItem.getBlock(), blockItem);
    });
    /** ENTITY_TYPE. */
    public static final MappedRegistry<EntityType<?>> f_256780_ = new MappedRegistry<>(Registries.ENTITY_TYPE, null, (id, t) -> {});
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE =
            new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE, null, (id, t) -> {});
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT, null, (id, t) -> {});
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB =
            new MappedRegistry<>(Registries.f_279569_, null, (id, t) -> {});
}
