// Stand-in for Forge's EventBus (not the real class): the event bus behind IEventBus.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> action, int order) {}

    private final List<Listener> listeners = new ArrayList<>();

    @Override @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalStateException("Could not resolve the event type of " + listener);
        addListener(EventPriority.NORMAL, false, (Class<T>) type, listener);
    }

    @Override @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(priority, receiveCanceled, type, e -> listener.accept((T) e), listeners.size()));
    }

    /**
     * Forge also accepts an object instance and registers its non-static listeners; this stub
     * throws for anything but a Class.
     */
    @Override public void register(Object target) {
        if (!(target instanceof Class<?> cls)) throw new IllegalArgumentException("Only classes with static listeners are supported: " + target);
        // Forge scans only public methods and skips non-static ones; this stub takes declared
        // methods of any access, not inherited ones, and throws on a non-static one.
        for (Method m : cls.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Bad @SubscribeEvent method " + m);
            }
            m.setAccessible(true);
            addListener(sub.priority(), sub.receiveCanceled(), m.getParameterTypes()[0].asSubclass(Event.class), e -> {
                try {
                    m.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
                    if (cause instanceof RuntimeException re) throw re;
                    if (cause instanceof Error err) throw err;
                    throw new IllegalStateException(cause);
                }
            });
        }
    }

    @Override public boolean post(Event event) {
        List<Listener> matching;
        synchronized (this) {
            matching = listeners.stream().filter(l -> l.type.isInstance(event))
                    .sorted(Comparator.comparing(Listener::priority).thenComparingInt(Listener::order)).toList();
        }
        for (Listener l : matching) {
            if (event.isCanceled() && !l.receiveCanceled) continue;
            l.action.accept(event);
        }
        return event.isCanceled();
    }
}
