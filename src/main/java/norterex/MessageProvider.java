package norterex;

import org.jetbrains.annotations.NotNull;

/** Supplies the current message of a commit for editing. */
public interface MessageProvider {
    @NotNull
    String getMessage(@NotNull JournalCommit commit) throws ProcessException;
}
