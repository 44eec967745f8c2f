package norterex;

import org.jetbrains.annotations.NotNull;

/** Where a new branch starts: a branch, tag or commit, as git takes it. */
public final class StartPoint {
    @NotNull
    private final String ref;

    public StartPoint(@NotNull String ref) {
        this.ref = ref;
    }

    @NotNull
    public String getRef() {
        return ref;
    }

    @Override
    public String toString() {
        return ref;
    }
}
