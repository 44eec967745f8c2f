package norterex;

import org.jetbrains.annotations.NotNull;

/** Tells whether a path lies within the paths an index walk covered. */
public final class ScanFilter {
    @NotNull
    private final ScanRoot root;

    public ScanFilter(@NotNull ScanRoot root) {
        this.root = root;
    }

    public boolean accepts(@NotNull Path path) {
        if (root.matchesAll() || root.contains(path) || root.containsRecursive(path)) {
            return true;
        }
        Path parent = path.getParent();
        return parent != null && root.contains(parent);
    }
}
