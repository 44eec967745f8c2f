package norterex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

/** Asks the registered toolbars and menus to update the enabled state of their actions. */
public final class ToolbarState {
    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private ToolbarState() {
    }

    public static void addListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    public static void removeListener(@NotNull Runnable listener) {
        listeners.remove(listener);
    }

    public static void update() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
