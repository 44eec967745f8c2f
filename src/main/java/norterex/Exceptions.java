/*
 * Wraps a ProcessException in an unchecked ConfigException for callers that can't throw it.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class Exceptions {

    @NotNull
    public static RuntimeException translate(@NotNull ProcessException e) {
        return new ConfigException(e);
    }
}
