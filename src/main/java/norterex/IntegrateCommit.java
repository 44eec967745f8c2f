package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The message of the commit that merges develop into a branch, as git writes it. */
public final class IntegrateCommit {

    @NotNull
    public static String create(@NotNull BranchRef into, @NotNull String develop, @NotNull GitRepository repository, @Nullable BaseDiffPane pane, @NotNull Options options) {
        return "Merge branch '" + develop + "' into " + into.getShortName();
    }
}
