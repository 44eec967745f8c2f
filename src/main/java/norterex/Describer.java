package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Diagnostics switches, from system properties: the Debug menu (norterex.debugMenu, on unless "false"), its extended items (norterex.debugMenu.extended, likewise), extra consistency checks (norterex.debug) and development mode (norterex.development); plus short object descriptions for log lines. */
public final class Describer {
    public static final boolean debug = Boolean.getBoolean("norterex.debug");
    public static final boolean extended = !"false".equals(System.getProperty("norterex.debugMenu.extended"));

    public static boolean isEnabled() {
        return !"false".equals(System.getProperty("norterex.debugMenu"));
    }

    public static boolean isDevelopment() {
        return Boolean.getBoolean("norterex.development");
    }

    public static boolean isDebug() {
        return debug || isDevelopment();
    }

    @NotNull
    public static String describe(@Nullable Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Enum<?>) {
            return ((Enum<?>) object).getDeclaringClass().getSimpleName() + "." + ((Enum<?>) object).name();
        }
        return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object));
    }
}
