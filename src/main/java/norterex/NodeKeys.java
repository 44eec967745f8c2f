package norterex;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

/** Keys of commits, for maps and sets of commit nodes: equal when the commit ids are. */
public final class NodeKeys {

    @NotNull
    public static NodeKey of(@NotNull AnyObjectId commit) {
        return new CommitKey(commit.toObjectId());
    }

    /** A commit's key; it has no paths of its own, only the commit id. */
    private static final class CommitKey extends NodeKey {
        @NotNull
        private final ObjectId id;

        CommitKey(@NotNull ObjectId id) {
            super(Path.ROOT, Path.ROOT, 0, false);
            this.id = id;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof CommitKey other && id.equals(other.id);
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
}
