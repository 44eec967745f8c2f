package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Listeners per settings group, for example "settings.preferences.modifyHistory" for the journal layout preferences. */
public final class SettingsRegistry {
    private final Map<String, List<SettingsListener>> listeners = new HashMap<>();

    public synchronized void addListener(@NotNull String key, @NotNull SettingsListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
    }

    public synchronized void removeListener(@NotNull String key, @NotNull SettingsListener listener) {
        final List<SettingsListener> list = listeners.get(key);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Tells the listeners of the group which settings changed. */
    public void fireChanged(@NotNull String key, @NotNull Set<String> changes) {
        final List<SettingsListener> list;
        synchronized (this) {
            list = new ArrayList<>(listeners.getOrDefault(key, Collections.emptyList()));
        }
        for (SettingsListener listener : list) {
            listener.event(changes);
        }
    }
}
