package norterex;

import org.jetbrains.annotations.NotNull;

@FunctionalInterface
public interface ResultHandler {
    /** Returning false stops the history. */
    boolean handle(@NotNull Result result) throws ProcessException;
}
