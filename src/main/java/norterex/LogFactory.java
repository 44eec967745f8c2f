/*
 * Hands out one shared Logger per name; computeIfAbsent on a ConcurrentHashMap creates each logger
 * just once.
 */
package norterex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class LogFactory {
    private static final Map<String, Logger> LOGGERS = new ConcurrentHashMap<>();

    /** One logger per name, backed by java.util.logging. */
    @NotNull
    public static Logger getLogger(@NotNull String name) {
        return LOGGERS.computeIfAbsent(name, Logger::new);
    }
}
