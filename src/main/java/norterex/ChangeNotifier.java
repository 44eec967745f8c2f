/*
 * Keeps listeners in registration order and runs every one of them on each fireChanged.
 */
package norterex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/** Runs its listeners on fireChanged, on the calling thread. */
public final class ChangeNotifier {
    /**
     * Copy-on-write, so a listener added while firing does not disturb the running loop; it runs
     * from the next fire on.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public void addListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    public void fireChanged() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
