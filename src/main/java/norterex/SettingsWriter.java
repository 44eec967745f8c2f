package norterex;

import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes settings as properties under a key prefix (e.g. "openFiles."); SettingsReader reads them
 * back. A null value removes the key.
 */
public class SettingsWriter {
    @NotNull
    private final Properties properties;
    @NotNull
    private final String prefix;

    public SettingsWriter(@NotNull Properties properties, @NotNull String prefix) {
        this.properties = properties;
        this.prefix = prefix;
    }

    public void putString(@NotNull String key, @Nullable String value) {
        if (value != null) {
            properties.setProperty(prefix + key, value);
        } else {
            properties.remove(prefix + key);
        }
    }

    public void putBoolean(@NotNull String key, boolean value) {
        putString(key, Boolean.toString(value));
    }

    public void putInt(@NotNull String key, int value) {
        putString(key, Integer.toString(value));
    }

    /**
     * Stored as key.size and key.0, key.1, ….
     */
    public void writeList(@NotNull String key, @NotNull List<?> values) {
        int oldSize = new SettingsReader(properties, prefix).getInt(key + ".size", 0);
        for (int i = values.size(); i < oldSize; i++) {
            putString(key + "." + i, null);
        }
        putInt(key + ".size", values.size());
        for (int i = 0; i < values.size(); i++) {
            putString(key + "." + i, String.valueOf(values.get(i)));
        }
    }

    /**
     * Stores the holder's class (key.class) and its settings under "key.".
     */
    public void writeObject(@NotNull String key, @Nullable SettingsHolder holder) {
        if (holder == null) {
            putString(key + ".class", null);
            return;
        }
        putString(key + ".class", holder.getClass().getName());
        holder.save(new SettingsWriter(properties, prefix + key + "."));
    }
}
