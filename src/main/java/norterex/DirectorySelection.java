/*
 * Immutable list of the selected directory entries.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The folders selected in the Files view. */
public final class DirectorySelection {
    private final List<DirectoryEntry> directories;

    public DirectorySelection(@NotNull List<DirectoryEntry> directories) {
        // List.copyOf takes a snapshot, so later changes to the caller's list don't show here, and
        // it rejects null elements.
        this.directories = List.copyOf(directories);
    }

    public @NotNull List<DirectoryEntry> getDirectories() {
        return directories;
    }

    public @Nullable DirectoryEntry getSingleDirectory() {
        // Null for zero or several directories; only a one-element selection yields an entry.
        return directories.size() == 1 ? directories.get(0) : null;
    }
}
