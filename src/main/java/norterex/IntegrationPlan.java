/*
 * Opens the repository at the stored location, checks out the target branch when it is not already
 * HEAD, then either rebases it onto develop or merges develop into it with the stored message.
 * try-with-resources closes the repository on every path, and an IOException from reading HEAD is
 * rethrown as ProcessException.
 */
package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Integrates the develop branch into a branch: checks the branch out unless it is HEAD, then merges develop into it (with the message) or rebases it onto develop. */
public final class IntegrationPlan implements RepositoryJob {
    @NotNull
    private final RepositoryLocation location;
    @NotNull
    private final BranchRef branch;
    @NotNull
    private final String develop;
    private final boolean rebase;
    @Nullable
    private final String message;

    public IntegrationPlan(@NotNull RepositoryLocation location, @NotNull BranchRef branch, @NotNull String develop, boolean rebase, @Nullable String message) {
        this.location = location;
        this.branch = branch;
        this.develop = develop;
        this.rebase = rebase;
        this.message = message;
    }

    @Nullable
    @Override
    public EdtAction run(@NotNull Object factory, @NotNull Context context, @NotNull Options options, @NotNull UiContext ui) throws ProcessException {
        try (GitRepository git = ((RepositoryFactory) factory).create(location)) {
            String head;
            try {
                // JGit's getFullBranch gives the full ref name, such as refs/heads/main, or a
                // commit id when HEAD is detached, so it is compared with the branch's full name.
                head = git.getRepo().getRepository().getFullBranch();
            } catch (IOException e) {
                throw new ProcessException(e);
            }
            if (!branch.getFullName().equals(head)) {
                git.newCheckoutCommand().checkout(branch.getShortName(), false, CommandListener.NONE);
            }
            if (rebase) {
                git.newRebaseCommand().rebase(develop, null, CommandListener.NONE);
            } else {
                git.newMergeCommand().merge(develop, false, false, false, message, CommandListener.NONE);
            }
        }
        // No follow-up action is returned.
        return null;
    }
}
