/*
 * Immutable key that locates an entry by a path key, a parent key, a depth and a direct flag.
 * FileNode checks that a direct key's path key, or an indirect key's parent key, equals its own
 * path. equals and hashCode use all four fields.
 */
package norterex;

import java.util.Objects;
import org.jetbrains.annotations.NotNull;

public class NodeKey {
    @NotNull
    private final Path pathKey;
    @NotNull
    private final Path parentKey;
    private final int depth;
    private final boolean direct;

    public NodeKey(@NotNull Path pathKey, @NotNull Path parentKey, int depth, boolean direct) {
        if (pathKey == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (parentKey == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.pathKey = pathKey;
        this.parentKey = parentKey;
        this.depth = depth;
        this.direct = direct;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof NodeKey)) {
            return false;
        }
        NodeKey other = (NodeKey) obj;
        return Objects.equals(this.pathKey, other.pathKey) && Objects.equals(this.parentKey, other.parentKey) && this.depth == other.depth && this.direct == other.direct;
    }

    @Override
    public int hashCode() {
        // XOR of the four field hashes matches equals, so equal keys always hash equally; the
        // direct flag adds 1 or 0.
        return this.pathKey.hashCode() ^ this.parentKey.hashCode() ^ this.depth ^ (this.direct ? 1 : 0);
    }

    @NotNull
    public Path getPathKey() {
        Path path = this.pathKey;
        if (path == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return path;
    }

    @NotNull
    public Path getParentKey() {
        Path path = this.parentKey;
        if (path == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return path;
    }

    public int getDepth() {
        return this.depth;
    }

    public boolean isDirect() {
        return this.direct;
    }
}
