/*
 * Wraps a java.util.logging logger of the same name and maps each method to a fixed level. The
 * overloads that take a Throwable pass it on to be logged with the message.
 */
package norterex;

import java.util.logging.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Named logger over java.util.logging: trace = FINEST, debug = FINE, info = INFO, warn = WARNING, error = SEVERE. */
public final class Logger {
    private final java.util.logging.Logger delegate;

    Logger(@NotNull String name) {
        delegate = java.util.logging.Logger.getLogger(name);
    }

    /** Whether this logger writes its detail (debug) output. */
    public boolean isEnabled() {
        // Checks the same level as isDebugEnabled, so both return the same answer.
        return delegate.isLoggable(Level.FINE);
    }

    public boolean isDebugEnabled() {
        return delegate.isLoggable(Level.FINE);
    }

    public void trace(String message) {
        // FINEST lies below FINE, so a logger can report isDebugEnabled as true and still drop
        // trace output.
        delegate.log(Level.FINEST, message);
    }

    public void debug(String message) {
        delegate.log(Level.FINE, message);
    }

    public void info(String message) {
        delegate.log(Level.INFO, message);
    }

    public void warn(String message) {
        delegate.log(Level.WARNING, message);
    }

    public void warn(String message, @Nullable Throwable throwable) {
        delegate.log(Level.WARNING, message, throwable);
    }

    public void error(String message) {
        delegate.log(Level.SEVERE, message);
    }

    public void error(String message, @Nullable Throwable throwable) {
        delegate.log(Level.SEVERE, message, throwable);
    }
}
