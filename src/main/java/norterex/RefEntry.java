/*
 * Pairs a BranchRef with the CommitRef it points to. Equality and the hash use both fields, while
 * the NamedRef name is the ref's full name. toEntries returns a new list sorted with
 * RefNameComparator.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A ref and the commit it points to. */
public final class RefEntry implements NamedRef {
    @NotNull
    private final CommitRef commit;
    @NotNull
    private final BranchRef ref;

    public RefEntry(@NotNull CommitRef commit, @NotNull BranchRef ref) {
        this.commit = commit;
        this.ref = ref;
    }

    /** The entries sorted by ref name. */
    @NotNull
    public static List<RefEntry> toEntries(@NotNull List<RefEntry> entries) {
        // The input is copied before sorting, so the caller's list, which may be unmodifiable, is
        // never reordered.
        List<RefEntry> sorted = new ArrayList<>(entries);
        sorted.sort(RefNameComparator.INSTANCE);
        return sorted;
    }

    @NotNull
    public BranchRef getRef() {
        return ref;
    }

    @NotNull
    @Override
    public String getRefName() {
        return ref.getFullName();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RefEntry && commit.equals(((RefEntry) o).commit) && ref.equals(((RefEntry) o).ref);
    }

    @Override
    public int hashCode() {
        // The multiplier of 31 combines both fields' hashes, matching equals, which compares the
        // same two fields.
        return commit.hashCode() * 31 + ref.hashCode();
    }

    @Override
    public String toString() {
        return ref.getFullName() + " -> " + commit;
    }
}
