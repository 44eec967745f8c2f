package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What is selected in the ref views of a window: refs, or nothing (the actions then work on HEAD). */
public final class ScanSelection {
    @Nullable
    private final RefSelection refSelection;

    /** No refs selected. */
    public ScanSelection() {
        this(null);
    }

    public ScanSelection(@Nullable RefSelection refSelection) {
        this.refSelection = refSelection;
    }

    public boolean isRefSelection() {
        return refSelection != null;
    }

    @Nullable
    public RefSelection getSelectedItem() {
        return refSelection;
    }

    /** Only for a ref selection. */
    @NotNull
    public RefSelection getSelectedRefSelection() {
        if (refSelection == null) {
            throw new InvalidStateException("No refs are selected.");
        }
        return refSelection;
    }
}
