package norterex;

import org.jetbrains.annotations.NotNull;

/** The cleanup state of a scanned repository; a scan starts with a fresh one. */
public final class CleanupState {
    private CleanupState() {
    }

    @NotNull
    public static CleanupState create() {
        return new CleanupState();
    }
}
