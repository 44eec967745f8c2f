package norterex;

import java.io.File;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** AbstractRepositoryModel under the name the scan model uses. */
public abstract class RepositoryModel extends AbstractRepositoryModel {
    protected RepositoryModel(@NotNull File directory, @Nullable File baseDirectory) {
        super(directory, baseDirectory);
    }

    /** Runs one refresh of the model; see AbstractRepositoryModel.refresh. */
    protected final void runRefresh(@NotNull Refresher refresher, @NotNull Collection<ScopedName> changedNames) {
        refresh(refresher, changedNames);
    }
}
