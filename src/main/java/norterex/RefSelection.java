package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Refs selected in a view: the ref acted on, optionally a second one it relates to (for integrating, the branch it goes into), and a message to start from. */
public final class RefSelection {
    @NotNull
    private final BranchRef ref;
    @Nullable
    private final BranchRef secondRef;
    @Nullable
    private final String message;

    public RefSelection(@NotNull BranchRef ref, @Nullable BranchRef secondRef, @Nullable String message) {
        this.ref = ref;
        this.secondRef = secondRef;
        this.message = message;
    }

    @NotNull
    public BranchRef getRef() {
        return ref;
    }

    @Nullable
    public BranchRef getSecondRef() {
        return secondRef;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
