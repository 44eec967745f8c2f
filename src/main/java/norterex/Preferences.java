/*
 * Keeps all preferences in one Properties map. The map is loaded from the file on first access and
 * written back whole after each change that alters a value. getString loads the file once, the
 * typed getters parse its result or fall back to a default, and the typed setters turn values into
 * strings for setString. Read and write failures are only printed to standard error, so the
 * program keeps running with whatever is in memory.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Application-wide preference store, kept in ${user.home}/.norterex/preferences.properties. */
public final class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    /**
     * Null until the first load. load is called only from getString and setString, which are
     * synchronized on the class, so that lock guards both the creation and use of this map.
     */
    private static Properties properties;

    private Preferences() {
    }

    @NotNull
    public static Preferences getSettings() {
        return INSTANCE;
    }

    public boolean isDebugEnabled() {
        // The instance methods delegate to the same static store.
        return getBoolean("debug", false);
    }

    @NotNull
    public static File getFile() {
        return new File(new File(System.getProperty("user.home"), ".norterex"), "preferences.properties");
    }

    @Nullable
    public static synchronized String getString(@NotNull String key) {
        return load().getProperty(key);
    }

    public static String getString(@NotNull String key, String defaultValue) {
        final String value = getString(key);
        return value != null ? value : defaultValue;
    }

    public static String get(@NotNull String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public static boolean getBoolean(@NotNull String key, boolean defaultValue) {
        final String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        // Any value other than "true", in any letter case and after trimming, reads as false. So a
        // stored typo gives false rather than defaultValue.
        return Boolean.parseBoolean(value.trim());
    }

    /** An unset or unparsable value gives defaultValue; a set value is clamped to min..max. */
    public static int getInt(@NotNull String key, int min, int max, int defaultValue) {
        final String value = getString(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // With min 1 and max 99, a stored "250" gives 99 and " 5 " gives 5. A stored "abc"
            // falls through to defaultValue.
            return Math.max(min, Math.min(max, Integer.parseInt(value.trim())));
        }
        catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A null value removes the key. */
    public static synchronized void setString(@NotNull String key, @Nullable String value) {
        final Properties props = load();
        // Both setProperty and remove return the previous value, so this one expression updates
        // the map and captures the old value.
        final Object old = value != null ? props.setProperty(key, value) : props.remove(key);
        // The file is written only when the value really changes. Setting an equal value, or
        // removing a key that is not there, writes nothing.
        if (value == null ? old != null : !value.equals(old)) {
            save(props);
        }
    }

    public static void setBoolean(@NotNull String key, boolean value) {
        setString(key, String.valueOf(value));
    }

    public static void setInt(@NotNull String key, int value) {
        setString(key, String.valueOf(value));
    }

    private static Properties load() {
        if (properties == null) {
            // The map is created before the read, so a failed read still leaves a usable, possibly
            // empty map, and the file is not read again.
            properties = new Properties();
            final File file = getFile();
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                }
                catch (IOException e) {
                    System.err.println("Can't read " + file + ": " + e.getMessage());
                }
            }
        }
        return properties;
    }

    private static void save(Properties props) {
        final File file = getFile();
        // Creates the .norterex directory if needed. If this fails, the problem shows up as the
        // write error below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes the whole map, with this comment line, over the previous contents of the
            // file.
            props.store(out, "NorteRex preferences");
        }
        catch (IOException e) {
            System.err.println("Can't write " + file + ": " + e.getMessage());
        }
    }
}
