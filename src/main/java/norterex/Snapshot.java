package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Work-tree state of one file: the value, the detected kind of modification, and whether the file is the source of a detected rename. */
public final class Snapshot {
    public static final Snapshot UNINITIALIZED = new Snapshot(SnapshotValue.UNINITIALIZED, null, false);

    @NotNull
    private final SnapshotValue value;
    @Nullable
    private final FileModification modification;
    private final boolean renameSource;

    public Snapshot(@NotNull SnapshotValue value, @Nullable FileModification modification, boolean renameSource) {
        this.value = value;
        this.modification = modification;
        this.renameSource = renameSource;
    }

    @NotNull
    public static Snapshot of(@NotNull SnapshotValue value) {
        return new Snapshot(value, null, false);
    }

    @NotNull
    public SnapshotValue getValue() {
        return value;
    }

    /** A removed or missing file whose content reappears as an added or untracked file. */
    public boolean isRenameSource() {
        return renameSource;
    }

    @NotNull
    public Snapshot withRenameSource() {
        return new Snapshot(value, modification, true);
    }

    @Override
    public String toString() {
        return value + (modification != null ? " " + modification : "") + (renameSource ? " (rename source)" : "");
    }
}
