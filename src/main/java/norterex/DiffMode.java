package norterex;

import org.jetbrains.annotations.NotNull;

/** Which two states of a file the diff view compares. */
public enum DiffMode {
    INDEX_VS_HEAD("Index vs. HEAD"),
    WORKTREE_VS_INDEX("Working Tree vs. Index");

    @NotNull
    private final String label;

    DiffMode(@NotNull String label) {
        this.label = label;
    }

    @NotNull
    public String getLabel() {
        return label;
    }
}
