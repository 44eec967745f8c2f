package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Listeners per settings group, for example "settings.preferences.modifyHistory" for the journal layout preferences. */
public final class SettingsRegistry {
    private final Map<String, List<SettingsListener>> listeners = new HashMap<>();

    public synchronized void addListener(@NotNull String key, @NotNull SettingsListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
    }
}
