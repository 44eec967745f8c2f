/*
 * Wraps a failed walk as a ProcessException that keeps the walk's message and has the walk
 * exception as its cause.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class WalkErrors {

    @NotNull
    public static ProcessException toProcessException(@NotNull WalkException e) {
        return new ProcessException(e.getMessage(), e);
    }
}
