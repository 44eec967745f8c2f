/*
 * Read access to the current repository, all repositories and branch information.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface JournalState {

    @Nullable Repository getRepository();

    @NotNull List<? extends Repository> getRepositories();

    @Nullable BranchInfo getBranchInfo();
}
