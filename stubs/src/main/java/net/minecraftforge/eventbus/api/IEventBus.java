// Stand-in for Forge's IEventBus (not the real interface): listeners by event type, posting returns whether the event was cancelled.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A listener for the event type that typetools reads from the consumer, as Forge does. */
    <T extends Event> void addListener(Consumer<T> listener);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener);

    /** Every static method of the class marked @SubscribeEvent. */
    void register(Object target);

    /** Runs the listeners in priority order; true when the event ends cancelled. */
    boolean post(Event event);
}
