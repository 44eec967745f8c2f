/*
 * Lists a repository's local branches on demand. Each call opens the repository through
 * RepoAccess, reads the refs under refs/heads/ and closes the repository when done.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.jetbrains.annotations.NotNull;

/** The local branches of a repository, read when asked. */
public final class BranchModel {
    @NotNull
    private final RepoAccess access;

    public BranchModel(@NotNull RepoAccess access) {
        this.access = access;
    }

    @NotNull
    public List<BranchRef> getLocalBranches() throws ProcessException {
        try (JGitRepository repository = access.open()) {
            List<BranchRef> branches = new ArrayList<>();
            // Branches are kept by full ref name, such as refs/heads/main.
            for (Ref ref : repository.getRepository().getRefDatabase().getRefsByPrefix(Constants.R_HEADS)) {
                branches.add(BranchRef.fromName(ref.getName()));
            }
            return branches;
        } catch (IOException e) {
            // Read errors surface as ProcessException, so no partial list is returned.
            throw new ProcessException(e);
        }
    }
}
