/*
 * Reads a boolean JVM system property; "true" or "false" in any case, with surrounding whitespace
 * ignored, are recognized, and a missing or other value such as "yes" or "1" yields defaultValue.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** Options given to the JVM as -D system properties. */
public final class SystemProperties {

    public static boolean getBoolean(@NotNull String key, boolean defaultValue) {
        String value = System.getProperty(key);
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        if (value.equalsIgnoreCase("true")) {
            return true;
        }
        if (value.equalsIgnoreCase("false")) {
            return false;
        }
        return defaultValue;
    }
}
