package norterex;

import org.jetbrains.annotations.NotNull;

/** Commit ids as the user reads them. */
public final class CommitIdFormat {
    /** Hex digits of a short id, as git abbreviates by default. */
    public static final int SHORT_LENGTH = 7;

    @NotNull
    public static String toShortString(@NotNull CommitId id) {
        return id.asString().substring(0, SHORT_LENGTH);
    }
}
