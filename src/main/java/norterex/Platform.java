/*
 * Reads os.name once, lowercased in the root locale, and derives every operating-system check from
 * its prefix.
 */
package norterex;

import java.util.Locale;

/** What differs between the operating systems the program runs on. */
public class Platform {
    /**
     * A missing property gives "", so isWindows and isMacOS are both false and
     * useForegroundHighlight is true.
     */
    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    public static boolean isMacOS() {
        return OS_NAME.startsWith("mac");
    }

    public static boolean needsAntialiasingWorkaround() {
        return isWindows();
    }

    public static boolean useForegroundHighlight() {
        return !isWindows() && !isMacOS();
    }
}
