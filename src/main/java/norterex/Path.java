/*
 * Represents a path in the working tree as an immutable array of segments. The static factories
 * build one by splitting a '/'-separated string or by copying an array, and concat, createChild,
 * getParent and relativeTo each return a new Path instead of changing one. The root is a single
 * shared instance with no segments. of with null or "", fromSegments with count 0, and concat with
 * a root side return an existing instance instead of building a new one. Equality, hashing and
 * ordering look only at the segment array. The joined string is built on first request and then
 * cached.
 */
package norterex;

import java.io.File;
import java.text.Normalizer;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Immutable path relative to a repository's working tree, made of '/'-separated segments. */
public final class Path implements Comparable<Path> {
    /**
     * Has no segments, so its joined string is "" and every path has it as an ancestor.
     */
    public static final Path ROOT = new Path(new String[0]);
    /**
     * The same instance as ROOT, so isRoot and isEmpty always agree.
     */
    public static final Path EMPTY = ROOT;

    /**
     * Never handed out directly: getSegments returns a clone, and every factory in this class
     * passes a new array, so no outside code can change a Path after it is created.
     */
    private final String[] segments;
    /**
     * Null until getPathString first runs. Because the segments never change, a repeated join
     * gives the same string.
     */
    private String pathString;

    /**
     * Keeps the array without copying it, so each caller must pass an array that nothing else
     * holds.
     */
    private Path(@NotNull String[] segments) {
        this.segments = segments;
    }

    @NotNull
    public static Path of(@Nullable String path) {
        // Null and the empty string both give the shared root, so of("").equals(ROOT) is true.
        if (path == null || path.isEmpty()) {
            return ROOT;
        }
        // The split result goes through fromSegments, which copies it and returns ROOT when no
        // segments come back.
        return fromSegments(ValueEncoder.split(path, "/", true).toArray(new String[0]));
    }

    @NotNull
    public static Path parse(@Nullable String path) {
        return of(path);
    }

    @NotNull
    public static Path fromSegments(@NotNull String[] segments) {
        return fromSegments(segments, segments.length);
    }

    /** The path of the first count segments. */
    @NotNull
    public static Path fromSegments(@NotNull String[] segments, int count) {
        // With count 0 the result is the shared ROOT. Otherwise the first count entries are
        // copied, so {a,b,c} with count 2 gives a/b.
        return count == 0 ? ROOT : new Path(Arrays.copyOf(segments, count));
    }

    @NotNull
    public static Path concat(@NotNull Path parent, @NotNull Path child) {
        // A root on either side adds nothing, so the other Path is returned as it is, without
        // copying.
        if (parent.isRoot()) {
            return child;
        }
        if (child.isRoot()) {
            return parent;
        }
        // Sizes the array for both paths, fills it with the parent's segments, then appends the
        // child's, so a/b plus c gives [a,b,c].
        String[] result = Arrays.copyOf(parent.segments, parent.segments.length + child.segments.length);
        System.arraycopy(child.segments, 0, result, parent.segments.length, child.segments.length);
        return new Path(result);
    }

    @NotNull
    public static Path createChild(@NotNull Path parent, @NotNull String name) {
        // The name is parsed by of rather than added as one raw segment, so an empty name returns
        // the parent unchanged.
        return concat(parent, of(name));
    }

    @NotNull
    public Path normalized() {
        // The clone is made only at the first segment that NFC changes. A path that is already
        // composed returns this itself and allocates nothing.
        String[] result = null;
        for (int i = 0; i < segments.length; i++) {
            String normal = Normalizer.normalize(segments[i], Normalizer.Form.NFC);
            if (!normal.equals(segments[i])) {
                if (result == null) {
                    result = segments.clone();
                }
                result[i] = normal;
            }
        }
        return result != null ? new Path(result) : this;
    }

    /** A copy of the segments; the root has none. */
    @NotNull
    public String[] getSegments() {
        return segments.clone();
    }

    public int getSegmentCount() {
        return segments.length;
    }

    /** The last segment; empty for the root. */
    @NotNull
    public String getName() {
        return segments.length == 0 ? "" : segments[segments.length - 1];
    }

    @NotNull
    public String getLastName() {
        return getName();
    }

    @NotNull
    public String getNameKey() {
        return getName();
    }

    @NotNull
    public String getPath() {
        return getPathString();
    }

    @NotNull
    public String getPathString() {
        if (pathString == null) {
            // Joining zero segments gives "", so the root prints as an empty string.
            pathString = String.join("/", segments);
        }
        return pathString;
    }

    @NotNull
    public String getRelativePath() {
        return getPathString();
    }

    @NotNull
    public String getNativePath() {
        // Only the separators change: on Windows a/b becomes a\b, and the result stays relative to
        // the working tree.
        return getPathString().replace('/', File.separatorChar);
    }

    /** Null for the root. */
    @Nullable
    public Path getParent() {
        // Drops the last segment. A one-segment path gets ROOT through the zero-count case of
        // fromSegments, so only the root itself returns null.
        return segments.length == 0 ? null : fromSegments(segments, segments.length - 1);
    }

    @Nullable
    public Path getParentOrNull() {
        return getParent();
    }

    /** The directory holding this path: its parent, or the root for the root itself. */
    @NotNull
    public Path getDirectory() {
        Path parent = getParent();
        return parent != null ? parent : ROOT;
    }

    public boolean isRoot() {
        return segments.length == 0;
    }

    public boolean isEmpty() {
        return segments.length == 0;
    }

    /** True when other is this path or lies below it (the root is everyone's ancestor). */
    public boolean isAncestorOf(@NotNull Path other) {
        // A longer path cannot be an ancestor of a shorter one. Otherwise each of this path's
        // segments must equal the segment of other at the same place. Because whole segments are
        // compared, a/b is not an ancestor of a/bc.
        if (other.segments.length < segments.length) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            if (!segments[i].equals(other.segments[i])) {
                return false;
            }
        }
        return true;
    }

    /** True when other is a direct child of this path. */
    public boolean isParentOf(@NotNull Path other) {
        // Exactly one more segment plus a matching prefix makes other a direct child, so a is the
        // parent of a/b but not of a/b/c or of a itself.
        return other.segments.length == segments.length + 1 && isAncestorOf(other);
    }

    @Nullable
    public Path relativeTo(@NotNull Path root) {
        // An equal root gives ROOT and a root that is not an ancestor gives null. Otherwise the
        // segments after the root's are copied, so a/b/c relative to a gives b/c.
        if (root.equals(this)) {
            return ROOT;
        }
        if (!root.isAncestorOf(this)) {
            return null;
        }
        return new Path(Arrays.copyOfRange(segments, root.segments.length, segments.length));
    }

    @Override
    public int compareTo(@NotNull Path other) {
        // Compares segment by segment, and on a shared prefix the shorter path sorts first. Unlike
        // comparing the joined strings, a/b sorts before a-c, because the segment "a" precedes
        // "a-c" even though '-' is below '/'.
        int count = Math.min(segments.length, other.segments.length);
        for (int i = 0; i < count; i++) {
            int c = segments[i].compareTo(other.segments[i]);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(segments.length, other.segments.length);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Path && Arrays.equals(segments, ((Path) o).segments);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(segments);
    }

    @Override
    public String toString() {
        return getPathString();
    }
}
