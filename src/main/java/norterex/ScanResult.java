package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Result of a scan. */
public final class ScanResult implements Filter, NodeVisitor {
    private final PathRanges ranges = new PathRanges();
    @Nullable
    private final Path root;
    private final List<StatusNodeImpl> exactNodes = new ArrayList<>();
    private final List<StatusNodeImpl> keyNodes = new ArrayList<>();
    @Nullable
    private StatusNode node;

    public ScanResult() {
        this.root = null;
    }

    /** A lookup result for the given path. */
    public ScanResult(@NotNull Path root) {
        this.root = root;
    }

    // ---- scanned ranges

    public void addPath(@NotNull Path path, @NotNull Scope scope) {
        ranges.addRange(path, scope);
    }

    public boolean isEmpty() {
        return ranges.isEmpty();
    }

    /** True when path is one of the ranges. */
    public boolean contains(@NotNull Path path) {
        return ranges.getScope(path) != null;
    }

    public boolean isRemoved(@NotNull Path path) {
        return ranges.getRemoved().contains(path);
    }

    public void markRemoved(@NotNull Path path) {
        ranges.markRemoved(path);
    }

    @Override
    public boolean coversDirectory(@NotNull Path directory) {
        return ranges.coversDirectory(directory);
    }

    @Override
    public boolean coversDescendants(@NotNull Path directory) {
        return ranges.coversDescendants(directory) || ranges.coversRecursively(directory);
    }

    @Override
    public boolean coversFile(@NotNull Path file) {
        return ranges.coversDirectory(file.getDirectory());
    }

    // ---- path lookup

    @Override
    public void visit(StatusNodeImpl node, boolean exact) {
        (exact ? exactNodes : keyNodes).add(node);
    }

    /** Picks the node: the exact match, else the only node matching by key. */
    public void complete() {
        if (!exactNodes.isEmpty()) {
            node = exactNodes.get(0);
        } else if (keyNodes.size() == 1) {
            node = keyNodes.get(0);
        } else {
            node = null;
        }
    }

    /** The node found for the looked-up path after complete(), or null. */
    @Nullable
    public StatusNode getExactNode() {
        return node;
    }

    @Override
    public String toString() {
        return root != null ? root + " -> " + node : ranges + " removed " + ranges.getRemoved();
    }
}
