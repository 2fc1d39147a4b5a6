// Stand-in for Minecraft 1.20.1's Bootstrap (not the real class): registers the vanilla entries once.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {}

    public static synchronized void bootStrap() {
        if (done) return;
        done = true;
        Blocks.f_50016_.getClass();
        Items.f_41852_.getClass();
        EntityType.ZOMBIE.getClass();
        CreativeModeTab.BUILDING_BLOCKS.getClass();
    }
}
