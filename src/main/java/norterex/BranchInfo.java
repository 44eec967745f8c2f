package norterex;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A branch of a repository state, known by its ref path (for example refs/heads/main). */
public final class BranchInfo {
    @NotNull
    private final Path path;

    public BranchInfo(@NotNull Path path) {
        this.path = path;
    }

    @NotNull
    public Path getPath() {
        return path;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BranchInfo && ((BranchInfo) obj).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return Objects.toString(path);
    }
}
