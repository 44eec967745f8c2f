package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A path with the scope of a refresh or scan request. */
public final class ScopedName {
    @NotNull
    private final Path path;
    @NotNull
    private final Scope scope;

    public ScopedName(@NotNull Path path, @NotNull Scope scope) {
        this.path = path;
        this.scope = scope;
    }

    @NotNull
    public Path getPath() {
        return path;
    }

    @NotNull
    public Scope getScope() {
        return scope;
    }

    /** True when the request reaches below its path (RECURSIVE or ALL). */
    public boolean isRecursive() {
        return scope != Scope.NON_RECURSIVE;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof ScopedName other && path.equals(other.path) && scope == other.scope;
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, scope);
    }

    @Override
    public String toString() {
        return "'" + path + "' " + scope;
    }
}
