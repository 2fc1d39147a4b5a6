// Stand-in for Minecraft 1.20.1's Player (not the real class): inventory, abilities, messages and menus.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Every message shown to this player, in order; stand-in only. */
    public final List<Component> receivedMessages = new ArrayList<>();
    @Nullable
    public AbstractContainerMenu containerMenu;
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private int containerCounter;

    @SuppressWarnings("unchecked")
    protected Player(Level level, String name, UUID uuid) {
        super((EntityType<? extends LivingEntity>) (EntityType<?>) EntityType.PLAYER, level);
        this.name = name;
        setUUID(uuid);
    }

    public String getScoreboardName() { return name; }

    @Override public Component m_5446_() { return Component.m_237113_(name); }

    /** getInventory(). */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities(). */
    public Abilities m_150110_() { return abilities; }

    /** isCreative(). */
    public boolean m_7500_() { return abilities.f_35937_; }

    /** isSpectator(). */
    public boolean m_5833_() { return false; }

    /** isLocalPlayer(). */
    public boolean m_7578_() { return false; }

    /** drop(stack, includeThrower): an item entity at the player. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    /** displayClientMessage(message, actionBar). */
    public void m_5661_(Component message, boolean actionBar) { receivedMessages.add(message); }

    /** sendSystemMessage(message). */
    @Override public void m_213846_(Component message) { receivedMessages.add(message); }

    /** openMenu(provider): creates the menu (a ChestMenu starts its container's opening). */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, inventory, this);
        return containerMenu == null ? OptionalInt.empty() : OptionalInt.of(containerCounter);
    }

    /** Ends the open menu (a ChestMenu stops its container's opening). */
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }
}
