package norterex;

/** Switches for costly consistency checks, read from the "debug.extraChecks" preference. */
public final class DebugFlags {
    /** Turns on the path assertions of the status tree. */
    public static boolean extraChecks = Preferences.getBoolean("debug.extraChecks", false);
}
