/*
 * Pulls the current branch from its upstream in the rebase mode that NorteRexConfig gives for the
 * branch and its remote-tracking ref. When synchronizing, it first asks for confirmation, then
 * fetches, pulls and pushes inside a single GitTask, so a failing step stops the steps after it.
 * The synchronize flag can be set only through the package-private constructor; the public one
 * passes false.
 */
package norterex;

import java.util.List;

import org.eclipse.jgit.lib.Constants;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Pulls the tracked branch in the mode the configuration says; Synchronize also fetches before and
 * pushes after.
 */
public class PullAction extends RepositoryAction {
    private final boolean synchronize;

    public PullAction(RepositoryState root, BranchView view, DialogContext dialogs) {
        this(PullTexts.label(), root, view, false);
    }

    PullAction(String title, RepositoryState root, BranchView view, boolean synchronize) {
        super(title, root, view);
        this.synchronize = synchronize;
    }

    @Override
    protected boolean canApply() {
        // Uses Remotes with no selected branch, and applies only when it reports a remote.
        return new Remotes(root, null).remote != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        Remotes remotes = new Remotes(root, null);
        String remote = remotes.remote;
        NorteRexConfig config = NorteRexConfig.open(repository.getDirectory(), repository.getFileSystem());
        // For remote origin and merge main, the remote side is refs/remotes/origin/main.
        RebaseMode mode = config.getRebaseModeOrDefault(BranchRef.parse(remotes.branch), BranchRef.fromName(Constants.R_REMOTES + remote + "/" + remotes.merge));
        boolean tags = config.isFetchTags();
        boolean prune = config.getBoolean(NorteRexConfig.GUI_PRUNE_DURING_FETCH);
        // Only synchronizing asks first. Declining returns before any git command runs.
        if (synchronize && !new ConfirmationDialog("Synchronize", "Synchronize '" + remotes.branch + "' with '" + remote + "/" + remotes.merge + "'?",
                "It is fetched, " + (mode == RebaseMode.REBASE ? "rebased" : "merged") + " and pushed.", "Synchronize", false, null, view.getUi()).open()) {
            return;
        }
        GitTask.run(view, synchronize ? "Synchronize" : PullTexts.getTitle(), repository, git -> {
            if (synchronize) {
                git.newFetchCommand().fetch(remote, prune, tags, CommandListener.NONE);
            }
            // A null remote and branch leave the source to git's configured upstream.
            git.newPullCommand().pull(null, null, mode, tags, CommandListener.NONE);
            if (synchronize) {
                // The refspec is, e.g., "feature:refs/heads/main". It is pushed without force,
                // tags or setting up tracking.
                git.newPushCommand().push(remote, List.of(remotes.branch + ":" + Constants.R_HEADS + remotes.merge), false, false, false, CommandListener.NONE);
            }
            return null;
        });
    }
}
