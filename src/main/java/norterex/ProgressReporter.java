package norterex;

import org.jetbrains.annotations.NotNull;

/** Told what a long repository operation is doing now. */
@FunctionalInterface
public interface ProgressReporter {
    ProgressReporter NONE = message -> {
    };

    void report(@NotNull String message);
}
