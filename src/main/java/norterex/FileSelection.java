/*
 * Immutable snapshot of the selected entries. List.copyOf copies the caller's list, so later
 * changes to that list don't show here, and it throws NullPointerException on a null element.
 * getSingleFile gives null unless there is exactly one entry.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The files selected in the Files view. */
public final class FileSelection {
    private final List<FileEntry> files;

    public FileSelection(@NotNull List<FileEntry> files) {
        this.files = List.copyOf(files);
    }

    public @NotNull List<FileEntry> getFiles() {
        return files;
    }

    public @Nullable FileEntry getSingleFile() {
        return files.size() == 1 ? files.get(0) : null;
    }

    public boolean hasFiles() {
        return !files.isEmpty();
    }
}
