/*
 * Holds a commit id copied from the given one, so later changes to a mutable id passed in don't
 * affect it. Equality and hash follow that id, and toString gives its hex name.
 */
package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/** The id of a commit a ref points to. */
public final class CommitRef {
    @NotNull
    private final ObjectId id;

    public CommitRef(@NotNull AnyObjectId id) {
        this.id = id.copy();
    }

    @NotNull
    public ObjectId getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof CommitRef && id.equals(((CommitRef) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id.name();
    }
}
