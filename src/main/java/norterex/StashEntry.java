/*
 * Holds one stash immutably: a name, an optional message and a commit, all fixed in the
 * constructor. Only the name and message have getters. toString joins name and message, so a
 * missing message prints as "stash@{0}: null".
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One stash: its name (stash@{n}), its message and its commit. */
public final class StashEntry {
    @NotNull
    private final String name;
    @Nullable
    private final String message;
    @NotNull
    private final CommitInfo commit;

    public StashEntry(@NotNull String name, @Nullable String message, @NotNull CommitInfo commit) {
        this.name = name;
        this.message = message;
        this.commit = commit;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return name + ": " + message;
    }
}
