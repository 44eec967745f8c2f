/*
 * Runs submitted tasks in order on one named daemon thread, logging runtime exceptions so one
 * failing task doesn't stop the later ones.
 */
package norterex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

/** Runs submitted tasks one after the other on a background thread. */
public final class TaskQueue {
    private final ExecutorService executor;

    public TaskQueue(@NotNull String name) {
        executor = Executors.newSingleThreadExecutor(runnable -> {
            final Thread thread = new Thread(runnable, name);
            // A daemon thread doesn't keep the JVM alive at exit.
            thread.setDaemon(true);
            return thread;
        });
    }

    public void submit(@NotNull Runnable task) {
        executor.execute(() -> {
            try {
                task.run();
            }
            catch (RuntimeException e) {
                LogFactory.getLogger("norterex.tasks").error("Task " + task + " failed", e);
            }
        });
    }

    public void shutdown() {
        // Interrupts the running task and drops queued ones; later submits are rejected by the
        // executor with RejectedExecutionException.
        executor.shutdownNow();
    }
}
