package norterex;

import java.io.File;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Repository2 under the name the scan model uses. */
public abstract class RepositoryModel extends Repository2 {
    protected RepositoryModel(@NotNull File directory, @Nullable File baseDirectory) {
        super(directory, baseDirectory);
    }

    /** Runs one refresh of the model; see Repository2.refresh. */
    protected final void runRefresh(@NotNull Refresher refresher, @NotNull Collection<ScopedName> changedNames) {
        refresh(refresher, changedNames);
    }
}
