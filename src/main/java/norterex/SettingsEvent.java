package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A settings change, with its details stored under keys such as ActionKeys.ACTION (the toggled action) and ActionKeys.SOURCE (the journal it came from). */
public final class SettingsEvent {
    private final Map<Object, Object> values = new HashMap<>();

    @NotNull
    public SettingsEvent with(@NotNull Object key, @Nullable Object value) {
        values.put(key, value);
        return this;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(@NotNull Object key) {
        return (T) values.get(key);
    }
}
