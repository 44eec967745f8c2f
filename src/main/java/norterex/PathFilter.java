package norterex;

import org.jetbrains.annotations.NotNull;

/** The part of a working tree a scan covers: a directory and whether its subdirectories are included. */
public final class PathFilter {
    private final Path root;
    private final Scope scope;

    private PathFilter(@NotNull Path root, @NotNull Scope scope) {
        this.root = root;
        this.scope = scope;
    }

    @NotNull
    public static PathFilter create(@NotNull Path root, @NotNull Scope scope) {
        return new PathFilter(root, scope);
    }

    @NotNull
    public Path getRoot() {
        return root;
    }

    public boolean isRecursive() {
        return scope != Scope.NON_RECURSIVE;
    }
}
