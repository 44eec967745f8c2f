package norterex;

import org.jetbrains.annotations.NotNull;

/** A path of a repository whose status changed; the Scope that comes with it says how far below. */
public final class StatusEvent {
    @NotNull
    private final Path path;

    public StatusEvent(@NotNull Path path) {
        this.path = path;
    }
}
