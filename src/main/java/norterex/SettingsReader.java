/*
 * Reads typed values from a Properties object, looking each key up under the prefix given at
 * construction, so one Properties object can hold the settings of several owners. Strings come
 * back as stored, while booleans and ints are parsed from those strings. Lists come from a size
 * entry plus numbered entries. Objects are rebuilt by reflection from a stored class name and then
 * load their own values through a reader with a longer prefix.
 */
package norterex;

import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads the settings SettingsWriter stored under the same key prefix. */
public class SettingsReader {
    @NotNull
    private final Properties properties;
    @NotNull
    private final String prefix;

    public SettingsReader(@NotNull Properties properties, @NotNull String prefix) {
        this.properties = properties;
        this.prefix = prefix;
    }

    @Nullable
    public String getString(@NotNull String key, @Nullable String defaultValue) {
        // Example: with prefix "openFiles." and key "path", the property "openFiles.path" is read,
        // and an absent property yields defaultValue.
        return properties.getProperty(prefix + key, defaultValue);
    }

    public boolean getBoolean(@NotNull String key, boolean defaultValue) {
        String value = getString(key, null);
        // Boolean.parseBoolean is true only for "true" in any letter case, so any other stored
        // text reads as false rather than as the default.
        return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
    }

    /** A value that is no number gives the default. */
    public int getInt(@NotNull String key, int defaultValue) {
        String value = getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Adds the stored strings to target. */
    public void readList(@NotNull String key, @NotNull List target) {
        // A list stored as key.size=2, key.0 and key.1 adds two strings. A missing or non-numeric
        // size reads as 0 and adds nothing, and a missing numbered entry is skipped.
        int size = getInt(key + ".size", 0);
        for (int i = 0; i < size; i++) {
            String value = getString(key + "." + i, null);
            if (value != null) {
                target.add(value);
            }
        }
    }

    @Nullable
    public Object readObject(@NotNull String key, @Nullable SettingsHolder defaultValue) throws SettingsException {
        String className = getString(key + ".class", null);
        if (className == null) {
            return defaultValue;
        }
        SettingsHolder holder;
        try {
            // The stored class needs a no-argument constructor and must implement SettingsHolder;
            // otherwise the reflective or cast failure becomes a SettingsException naming the full
            // key and the class.
            holder = (SettingsHolder) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new SettingsException("Can't restore setting '" + prefix + key + "' of type " + className + ".", e);
        }
        // The nested prefix is prefix + key + ".", so with prefix "a." and key "b" the holder
        // reads its own keys under "a.b.".
        holder.load(new SettingsReader(properties, prefix + key + "."));
        return holder;
    }
}
