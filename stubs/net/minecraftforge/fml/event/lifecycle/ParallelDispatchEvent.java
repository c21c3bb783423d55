// Stand-in for Forge 47's net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent: setup event whose queued work runs after its listeners.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        // Forge completes the returned future exceptionally when the work fails; here the
        // exception escapes runEnqueuedWork, later work is skipped and the future stays
        // incomplete.
        work.add(() -> { runnable.run(); future.complete(null); });
        return future;
    }

    /** Host: runs the queued work on the calling (main) thread, in order. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
