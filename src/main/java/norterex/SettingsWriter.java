/*
 * Stores typed values in a Properties object under a fixed key prefix. Booleans and ints are
 * written as their text form, so SettingsReader can parse them back under the same prefix.
 */
package norterex;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Writes settings as properties under a key prefix (e.g. "openFiles."); SettingsReader reads them back. */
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
        // A null value removes the key, so a later SettingsReader lookup falls back to its
        // default.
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
}
