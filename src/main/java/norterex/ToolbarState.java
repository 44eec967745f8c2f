package norterex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Asks the registered toolbars and menus to update the enabled state of their actions. */
public final class ToolbarState {
    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public static void update() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
