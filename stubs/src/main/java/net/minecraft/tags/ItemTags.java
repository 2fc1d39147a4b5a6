// Stand-in for Minecraft 1.20.1's ItemTags (not the real class): the item tags the mod reads.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}

    /** minecraft:fishes: cod and salmon. */
    public static final TagKey<Item> f_13156_ = TagKey.create(Registries.ITEM, new ResourceLocation("fishes"),
            Set.of(new ResourceLocation("cod"), new ResourceLocation("salmon")));
}
