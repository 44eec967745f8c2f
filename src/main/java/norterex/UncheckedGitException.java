package norterex;

import org.jetbrains.annotations.NotNull;

/** Carries a checked git failure out of a callback that may not throw it. */
public class UncheckedGitException extends RuntimeException {
    public UncheckedGitException(@NotNull WrappedException cause) {
        super(cause.getMessage(), cause);
    }
}
