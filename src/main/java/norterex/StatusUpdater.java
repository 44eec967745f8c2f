/*
 * Fans a refresh request out to each registered handler in registration order. The handler list is
 * static, so a registration is seen by every refresh call in the program until it is removed.
 */
package norterex;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/** Passes requests to re-read repository status to the views that registered for them. */
public final class StatusUpdater {
    /**
     * CopyOnWriteArrayList lets a handler add or remove handlers while refresh iterates, because
     * each loop walks the snapshot taken when it started.
     */
    private static final List<Consumer<Collection<? extends Repository>>> handlers = new CopyOnWriteArrayList<>();

    public static void addHandler(@NotNull Consumer<Collection<? extends Repository>> handler) {
        handlers.add(handler);
    }

    public static void removeHandler(@NotNull Consumer<Collection<? extends Repository>> handler) {
        handlers.remove(handler);
    }

    public static void refresh(@NotNull Collection<? extends Repository> repositories) {
        // An empty collection reaches no handler at all.
        if (repositories.isEmpty()) {
            return;
        }
        for (Consumer<Collection<? extends Repository>> handler : handlers) {
            handler.accept(repositories);
        }
    }
}
