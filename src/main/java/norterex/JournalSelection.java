package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The selected journal rows together with all rows, as they were when it was taken. */
public final class JournalSelection {
    @NotNull
    private final List<JournalCommit> selected;
    @NotNull
    private final List<JournalCommit> commits;

    public JournalSelection(@NotNull List<JournalCommit> selected, @NotNull List<JournalCommit> commits) {
        this.selected = Collections.unmodifiableList(new ArrayList<>(selected));
        this.commits = Collections.unmodifiableList(new ArrayList<>(commits));
    }

    /** The selected commit when exactly one is selected, else null. */
    @Nullable
    public JournalCommit getCommit() {
        return selected.size() == 1 ? selected.get(0) : null;
    }
}
