/*
 * A value type for a commit's object id. Instances compare and hash by the id, and they print as
 * the full hex name.
 */
package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/** The id of a commit. */
public final class CommitId {
    @NotNull
    private final ObjectId id;

    public CommitId(@NotNull AnyObjectId id) {
        // toObjectId yields an immutable id, so a mutable id passed in can change later without
        // affecting this one.
        this.id = id.toObjectId();
    }

    @NotNull
    public static CommitId of(@NotNull AnyObjectId id) {
        return new CommitId(id);
    }

    /** The id as JGit takes it. */
    @NotNull
    public ObjectId toObjectId() {
        return id;
    }

    /** The full 40-digit hex id. */
    @NotNull
    public String asString() {
        return id.name();
    }

    @Override
    public boolean equals(Object obj) {
        // Two CommitIds are equal exactly when their object ids are equal, which matches the
        // hashCode below.
        return obj instanceof CommitId other && id.equals(other.id);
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
