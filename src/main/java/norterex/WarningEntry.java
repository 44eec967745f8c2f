package norterex;

import org.jetbrains.annotations.NotNull;

/** A warning a service reports about a repository. */
public final class WarningEntry {
    @NotNull
    private final String message;

    public WarningEntry(@NotNull String message) {
        this.message = message;
    }

    @NotNull
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
