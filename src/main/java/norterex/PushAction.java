/*
 * The mode fixed at construction decides what is pushed and where. canApply and execute both use
 * Remotes for the selected branch, or the selected commit in ADVANCED mode. execute builds one
 * refspec "source:refs/heads/branch" and asks for the remote branch when none is tracked, or in TO
 * and ADVANCED modes. push then runs it in a GitTask. FLOW is handled apart and pushes the
 * Git-Flow main and develop names with tags.
 */
package norterex;

import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;

/**
 * Pushes a branch to the remote branch it tracks, or to one the user enters (which it then
 * tracks when it tracked none); ADVANCED pushes the Journal's selected commit, forced over what
 * was last fetched; FLOW pushes Git-Flow's main and develop branches with all tags.
 */
public class PushAction extends RepositoryAction {
    /**
     * Modes, stored in mode; subclasses pass BRANCH or PUBLISH.
     */
    static final int PUSH = 0, TO = 1, BRANCH = 2, ADVANCED = 3, PUBLISH = 4, FLOW = 5;

    private final int mode;

    public PushAction(RepositoryState root, BranchStore branches, BranchView view, ViewState model, ScanSession session) {
        this(PushTexts.label(), root, view, PUSH);
    }

    PushAction(String title, RepositoryState root, BranchView view, int mode) {
        super(title, root, view);
        this.mode = mode;
    }

    @Override
    protected boolean canApply() {
        Remotes remotes = new Remotes(root, getSelectedBranch());
        // Needs at least one remote. FLOW needs the Git-Flow branch set. Other modes need a
        // branch, with no tracked remote for PUBLISH, or an ADVANCED single selected commit.
        return !remotes.names.isEmpty() && (mode == FLOW ? root.getRepository().getBranches() != null
                : remotes.branch != null && (mode != PUBLISH || remotes.remote == null) || getSelectedCommit() != null);
    }

    @Override
    protected void execute() {
        Remotes remotes = new Remotes(root, getSelectedBranch());
        String commit = getSelectedCommit();
        // A commit is found only in ADVANCED mode, so the other modes push the branch from
        // Remotes.
        String source = commit != null ? commit : remotes.branch;
        String remote = remotes.defaultRemote();
        BranchSet flow = root.getRepository().getBranches();
        if (mode == FLOW) {
            if (new ConfirmationDialog("Push Git-Flow Branches", "Push '" + flow.getMaster() + "', '" + flow.getDevelop() + "' and all tags to '" + remote + "'?",
                    null, "Push", false, null, view.getUi()).open()) {
                // Not forced, with tags, and without setting up tracking.
                push(remote, List.of(flow.getMaster(), flow.getDevelop()), false, true, false);
            }
            return;
        }
        String target = remotes.remote + "/" + remotes.merge;
        // The dialog proposes remote/merge, or remote/branch when nothing is merged.
        if (remotes.remote == null || mode == TO || mode == ADVANCED) {
            target = new TextInputDialog(getTitle().replace("\u2026", ""), "Push '" + source + "'" + (mode == ADVANCED ? ", forced over what was last fetched," : "")
                    + " to:", "Remote branch:", remote + "/" + (remotes.merge != null ? remotes.merge : remotes.branch), value -> {
                        int slash = value.indexOf('/');
                        // For "origin/feature/x", the first slash is at 6, "origin" must be a
                        // known remote, and refs/heads/feature/x must be a valid ref name. A value
                        // with no slash or a leading slash is rejected.
                        return slash > 0 && remotes.names.contains(value.substring(0, slash)) && Repository.isValidRefName(Constants.R_HEADS + value.substring(slash + 1))
                                ? null : "Enter a remote and a branch, e.g. " + remote + "/main.";
                    }, view.getUi()).ask();
        }
        // A cancelled dialog gives null and nothing is pushed.
        if (target != null) {
            int slash = target.indexOf('/');
            // Force is set only for ADVANCED. Tracking is set only when a branch, not a commit, is
            // pushed and no remote was tracked. For example, target origin/main and source feature
            // give remote origin and refspec "feature:refs/heads/main".
            push(target.substring(0, slash), List.of(source + ":" + Constants.R_HEADS + target.substring(slash + 1)), mode == ADVANCED, false,
                    commit == null && remotes.remote == null);
        }
    }

    private void push(String remote, List<String> refspecs, boolean force, boolean tags, boolean track) {
        GitTask.run(view, PushTexts.getName(), root.getRepository(), git -> {
            git.newPushCommand().push(remote, refspecs, force, tags, track, CommandListener.NONE);
            return null;
        });
    }

    private String getSelectedBranch() {
        RefSelection selection = root.getSelection().getSelectedItem();
        // The view's selection counts only in BRANCH mode and only for a local ref; otherwise
        // Remotes gets null.
        return mode == BRANCH && selection != null && selection.getRef().isLocal() ? selection.getRef().getShortName() : null;
    }

    private String getSelectedCommit() {
        List<JournalCommit> commits = view.getWindow().getJournalPanel().getSelectedCommits();
        // Exactly one selected commit is needed; two or more give null.
        return mode == ADVANCED && commits.size() == 1 ? commits.get(0).getId().asString() : null;
    }
}
