/*
 * One action class covers many branch and tag operations, chosen by the kind constant. canApply
 * decides per kind from the selected ref, HEAD's branch and the single commit selected in the
 * journal. execute asks or confirms where needed and then runs the git work through GitTask.run.
 * Actions made with the same backer share that backer's record of the last deleted local branch,
 * which RESTORE reads. Repository state is read through JGit repositories opened and closed per
 * call by read; any failure there yields null.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.BranchConfig;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.swt.widgets.Display;

import com.miratra.toolbar.gui.DialogContext;

/**
 * The branch and tag actions by kind, on the ref selected in the Branches view (else the current
 * branch) or the commit selected in the Journal. The unkeyed one keeps the last deleted branch.
 */
public class BranchAction extends RepositoryAction {
    /**
     * Each kind selects one case of the switches below; kind -1, set by the public constructor,
     * reaches the default, where canApply is false.
     */
    static final int CHECKOUT = 0, PREVIEW = 1, ADD_BRANCH = 2, ADD_TAG = 3, RENAME = 4, TRACK = 5, UNTRACK = 6, DELETE = 7, DELETE_TAG = 8,
            DELETE_ANY = 9, RESTORE = 10, MERGE = 11, RESET = 12, REMOVE = 13, PRUNE = 14;
    private final int kind;
    /**
     * The action whose deleted record this action reads and writes; an action made without a
     * backer is its own backer.
     */
    private final BranchAction backer;
    /** Work tree, name, commit and upstream of the last deleted branch. */
    private volatile String[] deleted;

    /**
     * Uses the window's root and kind -1, so canApply always answers false for this instance.
     */
    public BranchAction(ProjectContext repository, ViewState model, BranchView view, ReviewStore reviewStore, DialogContext dialogs) {
        this("Branch", -1, view.getWindow().getRoot(), view, null);
    }

    BranchAction(String title, int kind, RepositoryState root, BranchView view, BranchAction backer) {
        super(title, root, view);
        this.kind = kind;
        this.backer = backer != null ? backer : this;
    }

    @Override
    protected boolean canApply() {
        ScanRepository repo = root.getRepository();
        if (repo == null) {
            return false;
        }
        BranchRef ref = getSelectedRef(root, view);
        BranchRef head = getHead(repo);
        // The branch to work on: the selected ref when it is local, HEAD's branch when nothing is
        // selected (null if HEAD is detached), and null for a selected remote branch or tag.
        BranchRef local = ref == null ? head : ref.isLocal() ? ref : null;
        String[] last = backer.deleted;
        return switch (kind) {
            // Check-out needs a selected journal commit, or a selected ref other than HEAD's
            // branch.
            case CHECKOUT, PREVIEW -> selectedCommit() != null || ref != null && !ref.equals(head);
            case RENAME, TRACK, RESET -> local != null;
            // Untrack needs an upstream; read gives null both when none is configured and when
            // reading fails.
            case UNTRACK -> local != null && read(repo, r -> upstream(r, local)) != null;
            // DELETE takes local branches other than HEAD's and remote branches, DELETE_TAG only
            // tags, DELETE_ANY both; e.g. a tag selected with kind DELETE gives false.
            case DELETE, DELETE_TAG, DELETE_ANY -> ref != null && (kind != DELETE_TAG && (ref.isLocal() && !ref.equals(head) || ref.isRemote(true))
                    || kind != DELETE && ref.isTag());
            // Restore applies only in the repository the record came from, and only while no ref
            // of the recorded name exists again.
            case RESTORE -> last != null && last[0].equals(repo.getDirectory().getPath()) && read(repo, r -> r.exactRef(last[1])) == null;
            case MERGE -> ref != null && !ref.equals(head);
            case REMOVE -> ref != null && ref.isRemote(true);
            // ADD_BRANCH, ADD_TAG, PRUNE and PREVIEW-free kinds without a case need only a
            // repository; kind -1 never applies.
            default -> kind >= 0;
        };
    }

    @Override
    protected void execute() {
        ScanRepository repo = root.getRepository();
        BranchRef ref = getSelectedRef(root, view);
        // Falls back to HEAD's branch; canApply has already ensured, per kind, that this is the
        // branch the action needs.
        BranchRef local = ref != null ? ref : getHead(repo);
        String commit = selectedCommit();
        // The single selected commit takes precedence over the ref when no ref is selected, when
        // the Journal is the active view, or when the main window is not active.
        boolean onCommit = commit != null && (ref == null || MainWindow.JOURNAL.equals(view.getWindow().getActiveView()) || !mainActive(view));
        // Any "…" character is removed from the title before it is used in dialogs and tasks.
        String title = getTitle().replace("\u2026", "");
        switch (kind) {
            case CHECKOUT, PREVIEW -> {
                BranchRef target = onCommit ? BranchRef.fromName(commit) : ref;
                String name = target.getShortName();
                String full = target.getFullName();
                // Local branches are checked out by short name, and remote branches through the
                // local branch of the same name. Anything else detaches HEAD, and only after a
                // confirmation.
                if (target.isLocal()) {
                    checkOut(repo, full, git -> git.newCheckoutCommand().checkout(name, false, CommandListener.NONE));
                } else if (target.isRemote(true)) {
                    // The local name is the part after the first '/', e.g. origin/feature/x gives
                    // feature/x.
                    String branch = name.substring(name.indexOf('/') + 1);
                    // Existence is looked up before the task, which then either checks out the
                    // local branch or creates it from the remote one.
                    boolean exists = read(repo, r -> r.exactRef(Constants.R_HEADS + branch)) != null;
                    checkOut(repo, full, git -> {
                        if (exists) {
                            git.newCheckoutCommand().checkout(branch, false, CommandListener.NONE);
                        } else {
                            git.newCheckoutCommand().checkoutNewBranch(branch, full, true, CommandListener.NONE);
                        }
                    });
                } else if (confirm(title, "Check out '" + name + "'?", "HEAD will be detached from any branch.", false)) {
                    checkOut(repo, full, git -> git.newCheckoutCommand().checkout(full, false, CommandListener.NONE));
                }
            }
            case ADD_BRANCH, ADD_TAG -> {
                // The new ref starts at the chosen commit, else at the selected ref; a null start
                // means HEAD.
                String start = onCommit ? commit : ref != null ? ref.getShortName() : null;
                String prefix = kind == ADD_BRANCH ? Constants.R_HEADS : Constants.R_TAGS;
                List<BranchRef> existing = read(repo, r -> listRefs(r, prefix));
                // The checker rejects invalid names and names already used under the prefix; a
                // null answer ends the action.
                String name = ask(title, "Add it at " + (start != null ? start : "HEAD") + ".", "Name:", "", value -> checkName(value, prefix, existing));
                if (name != null) {
                    run(repo, title, git -> {
                        if (kind == ADD_BRANCH) {
                            git.newBranchCreateCommand().createBranch(BranchRef.fromName(prefix + name), start != null ? new StartPoint(start) : null, false, CommandListener.NONE);
                        } else {
                            git.newTagCommand().createTag(name, start, null, false, CommandListener.NONE);
                        }
                    });
                }
            }
            case RENAME -> {
                String old = local.getShortName();
                List<BranchRef> existing = read(repo, r -> listRefs(r, Constants.R_HEADS));
                String name = ask(title, "Rename branch '" + old + "'.", "Name:", old, value -> checkName(value, Constants.R_HEADS, existing));
                if (name != null) {
                    run(repo, title, git -> git.newBranchMoveCommand().moveBranch(old, name, CommandListener.NONE));
                }
            }
            case TRACK -> {
                // The proposal is the current upstream, shortened, or else origin/<branch>.
                String upstream = read(repo, r -> upstream(r, local));
                String name = ask(title, "The branch that '" + local.getShortName() + "' tracks.", "Branch:",
                        upstream != null ? Repository.shortenRefName(upstream) : "origin/" + local.getShortName(), value -> refName(repo, value) != null ? null : "No such branch.");
                if (name != null) {
                    // refName turns the typed name, e.g. origin/main, into its full ref name,
                    // which the checker has already found.
                    BranchRef tracked = BranchRef.fromName(refName(repo, name));
                    run(repo, title, git -> git.newBranchCreateCommand().setUpstream(local, tracked, CommandListener.NONE));
                }
            }
            // Untracking sets the upstream to null.
            case UNTRACK -> run(repo, title, git -> git.newBranchCreateCommand().setUpstream(local, null, CommandListener.NONE));
            case DELETE, DELETE_TAG, DELETE_ANY -> {
                // The restore hint is shown only for local branches, since only their deletion is
                // recorded.
                if (confirm(title, "Delete '" + ref.getShortName() + "'?", ref.isLocal() ? "Restore Deleted Branch brings it back." : null, true)) {
                    run(repo, title, git -> {
                        // Tags are deleted by short name and leave the restore record as it is.
                        if (ref.isTag()) {
                            git.newTagCommand().deleteTag(ref.getShortName(), CommandListener.NONE);
                            return;
                        }
                        Repository r = git.getRepo().getRepository();
                        // The record is built before the deletion, while the branch still
                        // resolves: directory, full name, commit id and upstream (null when there
                        // is none).
                        String[] record = {repo.getDirectory().getPath(), ref.getFullName(), r.resolve(ref.getFullName()).name(), upstream(r, ref)};
                        git.newBranchDeleteCommand().deleteBranch(ref, CommandListener.NONE);
                        if (ref.isLocal()) {
                            // Only local deletions are recorded, and the record is stored on the
                            // backer, where a RESTORE action sharing that backer reads it.
                            backer.deleted = record;
                        }
                    });
                }
            }
            case RESTORE -> {
                String[] record = backer.deleted;
                // The record is cleared before the task runs, so each deletion can be restored
                // once.
                backer.deleted = null;
                BranchRef branch = BranchRef.fromName(record[1]);
                run(repo, title, git -> {
                    // Recreates the branch at the recorded commit, then sets the recorded upstream
                    // again if there was one.
                    git.newBranchCreateCommand().createBranch(branch, new StartPoint(record[2]), false, CommandListener.NONE);
                    if (record[3] != null) {
                        git.newBranchCreateCommand().setUpstream(branch, BranchRef.fromName(record[3]), CommandListener.NONE);
                    }
                });
            }
            case MERGE -> {
                if (confirm(title, "Merge '" + ref.getShortName() + "' into HEAD?", null, false)) {
                    run(repo, title, git -> git.newMergeCommand().merge(ref.getFullName(), false, false, false, null, CommandListener.NONE));
                }
            }
            case RESET -> {
                // For HEAD's branch, a KEEP reset moves it while keeping local changes. Any other
                // branch is recreated at the target by createBranch with true.
                boolean current = local.equals(getHead(repo));
                String target = ask(title, "Move branch '" + local.getShortName() + "' to a commit" + (current ? ", keeping local changes." : "."), "Commit:",
                        commit != null ? commit : "", value -> read(repo, r -> r.resolve(value + "^{commit}")) != null ? null : "No such commit.");
                if (target != null) {
                    run(repo, title, git -> {
                        if (current) {
                            git.newResetCommand().reset(target, ResetCommand.Mode.KEEP, CommandListener.NONE);
                        } else {
                            git.newBranchCreateCommand().createBranch(local, new StartPoint(target), true, CommandListener.NONE);
                        }
                    });
                }
            }
            case REMOVE -> {
                String name = ref.getShortName();
                // The short name is split at its first '/', e.g. origin/feature/x gives remote
                // origin and branch feature/x.
                String remote = name.substring(0, name.indexOf('/'));
                String branch = name.substring(remote.length() + 1);
                if (confirm(title, "Delete branch '" + branch + "' on remote '" + remote + "'?", null, true)) {
                    run(repo, title, git -> git.newPushCommand().deleteRemoteRef(remote, branch, CommandListener.NONE));
                }
            }
            case PRUNE -> {
                if (confirm(title, "Delete the remote-tracking branches that are gone on their remotes?", null, false)) {
                    run(repo, title, git -> {
                        // Each configured remote is pruned in turn.
                        for (String remote : git.getRepo().getRepository().getRemoteNames()) {
                            git.newRemoteCommand().prune(remote, CommandListener.NONE);
                        }
                    });
                }
            }
            default -> {
            }
        }
    }

    interface Work {
        void run(GitRepository git) throws IOException;
    }

    /**
     * Adapts a Work for GitTask.run: an IOException is rethrown as a ProcessException, and the
     * task returns null.
     */
    private void run(ScanRepository repo, String title, Work work) {
        GitTask.run(view, title, repo, git -> {
            try {
                work.run(git);
            } catch (IOException e) {
                throw new ProcessException(e);
            }
            return null;
        });
    }

    /**
     * The preview first shows what the check-out changes.
     */
    private void checkOut(ScanRepository repo, String revision, Work work) {
        // Plain check-out runs at once; the preview first asks, showing "git diff --stat HEAD
        // <target>" as the details.
        if (kind == CHECKOUT || confirm("Check Out", "Check out '" + Repository.shortenRefName(revision) + "'?",
                view.getWindow().getExecutor().runGit(repo.getDirectory(), null, "diff", "--stat", "HEAD", revision), false)) {
            run(repo, "Check Out", work);
        }
    }

    private boolean confirm(String title, String prompt, String details, boolean warning) {
        return new ConfirmationDialog(title, prompt, details, title, warning, null, view.getUi()).open();
    }

    private String ask(String title, String message, String label, String initial, java.util.function.Function<String, String> checker) {
        return new TextInputDialog(title, message, label, initial, checker, view.getUi()).ask();
    }

    /**
     * Returns an error text, or null when the name is acceptable; a null list, as read gives on
     * failure, skips the duplicate check.
     */
    static String checkName(String name, String prefix, List<BranchRef> existing) {
        return !Repository.isValidRefName(prefix + name) ? "Not a valid name."
                : existing != null && existing.contains(BranchRef.fromName(prefix + name)) ? "'" + name + "' exists already." : null;
    }

    static List<BranchRef> listRefs(Repository repository, String prefix) throws IOException {
        List<BranchRef> refs = new ArrayList<>();
        // Every ref under the prefix, by full name; e.g. refs/heads/ yields every local branch.
        for (Ref ref : repository.getRefDatabase().getRefsByPrefix(prefix)) {
            refs.add(BranchRef.fromName(ref.getName()));
        }
        return refs;
    }

    private static String refName(ScanRepository repo, String name) {
        // findRef resolves a short name such as origin/main by git's lookup rules; the result is
        // null when nothing matches.
        return read(repo, r -> r.findRef(name) != null ? r.findRef(name).getName() : null);
    }

    static boolean mainActive(BranchView view) {
        Display display = Display.getCurrent();
        // True when no shell is active or the main window's shell is active; false off the UI
        // thread, where Display.getCurrent is null.
        return display != null && (display.getActiveShell() == null || display.getActiveShell() == view.getWindow().getShell());
    }

    /** The ref selected in the main window's Branches view; from other windows, the root's. */
    static BranchRef getSelectedRef(RepositoryState root, BranchView view) {
        // The Branches view is used only while the main window is active and the root is that
        // window's own root.
        if (mainActive(view) && root == view.getWindow().getRoot()) {
            return view.getWindow().getBranchesView().getSelectedRef();
        }
        RefSelection selection = root.getSelection().getSelectedItem();
        return selection != null ? selection.getRef() : null;
    }

    private String selectedCommit() {
        // Off the UI thread no selection is read; anything but exactly one selected commit gives
        // null.
        List<JournalCommit> commits = Display.getCurrent() != null ? view.getWindow().getJournalPanel().getSelectedCommits() : List.of();
        return commits.size() == 1 ? commits.get(0).getId().asString() : null;
    }

    static BranchRef getHead(ScanRepository repo) {
        String full = read(repo, Repository::getFullBranch);
        // With a detached HEAD, getFullBranch gives a commit id rather than a refs/heads/ name, so
        // the result is null.
        return full != null && full.startsWith(Constants.R_HEADS) ? BranchRef.fromName(full) : null;
    }

    private static String upstream(Repository repository, BranchRef branch) {
        // The remote-tracking ref that the branch's config names as its upstream; null for refs
        // that are not local or for branches without one.
        return branch.isLocal() ? new BranchConfig(repository.getConfig(), branch.getShortName()).getTrackingBranch() : null;
    }

    interface Read<T> {
        T read(Repository repository) throws IOException;
    }

    static <T> T read(RepositoryLocation location, Read<T> read) {
        // Each call opens its own JGit repository and closes it on return; an IOException or
        // RuntimeException turns into null, the same value as an empty answer.
        try (JGitRepository git = JGitRepository.open(location.getDirectory())) {
            return read.read(git.getRepository());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
