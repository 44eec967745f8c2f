package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Read access to an AbstractRepositoryModel's tree during a refresh or an accessor session. */
public interface RepositoryAccess {
    @NotNull
    AbstractRepositoryModel getRepository();

    @Nullable
    ResolvedRevision getRevision(@NotNull Path name);

    /** Visits the nodes below path changed since flags and returns the stamp for the next call. */
    @NotNull
    StateFlags visitAndUpdate(Path path, VisitCallback callback, @NotNull StateFlags flags, boolean forceSelf, boolean sorted);

    void runLocked(@NotNull Runnable runnable);
}
