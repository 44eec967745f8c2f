package norterex;

import org.jetbrains.annotations.NotNull;

/** A file whose status a scan has determined. */
public final class StatusItem {
    @NotNull
    private final Path path;
    @NotNull
    private final String status;

    public StatusItem(@NotNull Path path, @NotNull String status) {
        this.path = path;
        this.status = status;
    }
}
