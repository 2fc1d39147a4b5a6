// Stand-in for Minecraft 1.20.1's Items (not the real class): the vanilla items the mod and its advent defaults name.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    private static Item register(String id, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(id), item);
    }

    /** AIR. */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** SNOWBALL. */
    public static final Item f_41979_ = register("snowball", new Item(new Item.Properties().m_41487_(16)));

    static {
        register("oak_log", new BlockItem(Blocks.OAK_LOG, new Item.Properties()));
        register("ice", new BlockItem(Blocks.ICE, new Item.Properties()));
        // Plain items, no fields; Minecraft makes lantern, carrot and potato block items and
        // several of these foods.
        for (String id : new String[] {"carrot", "raw_gold", "coal", "potato", "wheat", "raw_iron", "diamond", "lantern",
                "cookie", "cod", "salmon", "pumpkin_pie"}) {
            register(id, new Item(new Item.Properties()));
        }
        register("cake", new Item(new Item.Properties().m_41487_(1)));
    }
}
