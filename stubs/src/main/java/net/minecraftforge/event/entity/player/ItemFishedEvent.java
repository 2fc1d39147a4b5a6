// Stand-in for Forge's ItemFishedEvent (not the real class): a player reeled in a catch.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ItemFishedEvent extends Event {
    private final Player player;
    private final List<ItemStack> drops;

    public ItemFishedEvent(List<ItemStack> drops, Player player) {
        this.drops = List.copyOf(drops);
        this.player = player;
    }

    public Player getEntity() { return player; }

    public List<ItemStack> getDrops() { return drops; }
}
