package norterex;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/** Preferences of the user interface, kept in the preferences file; listeners hear of changes to their key. */
public final class UiSettings {
    private final Map<String, List<Consumer<String>>> listeners = new ConcurrentHashMap<>();

    public void addListener(@NotNull String key, @NotNull Consumer<String> listener) {
        listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }
}
