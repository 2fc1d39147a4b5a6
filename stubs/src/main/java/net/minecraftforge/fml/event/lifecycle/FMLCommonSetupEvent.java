// Stand-in for Forge's FMLCommonSetupEvent (not the real class): common setup; enqueued work runs after the event, in order.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            runnable.run();
            done.complete(null);
        });
        return done;
    }

    /** Runs the enqueued work, as the main thread does after the event. */
    public void runEnqueuedWork() {
        for (Runnable r : List.copyOf(work)) r.run();
        work.clear();
    }
}
