/*
 * One class serves three stash items chosen by Kind: the public constructor makes Apply, while
 * createDrop and createRename make the other two. getStash resolves the target, used by both
 * canApply and execute. execute builds a label from the stash name and message, asks the user
 * through a two-option choice, a confirmation or a message input, and then runs the matching stash
 * command as a git task, showing its output.
 */
package norterex;

import java.util.List;

import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Apply Stash: applies the stash selected in the Branches view (or the newest one) to the working
 * tree, and drops it afterwards when the user chooses so. The same class drops the selected stash
 * (Drop Stash) and gives it a new message (Rename Stash).
 */
public final class StashApplyAction extends RepositoryAction {
    /**
     * What the action does with the stash.
     */
    private enum Kind {
        APPLY,
        DROP,
        RENAME
    }

    /**
     * Fixed per instance; it decides getStash's fallback and which branch of execute runs.
     */
    @NotNull
    private final Kind kind;

    public StashApplyAction(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view, @NotNull CommitJournalPanel journal) {
        this("Apply Stash", StashStrings.getApplyDescription(), root, view, Kind.APPLY);
    }

    private StashApplyAction(@NotNull String title, @NotNull String tooltip, @NotNull RepositoryState root, @NotNull BranchView view, @NotNull Kind kind) {
        super(title, root, view);
        this.kind = kind;
        setTooltip(tooltip);
    }

    /**
     * Drop Stash.
     */
    @NotNull
    public static StashApplyAction createDrop(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view,
                                              @NotNull CommitJournalPanel journal) {
        return new StashApplyAction("Drop Stash", StashStrings.getDropDescription(), root, view, Kind.DROP);
    }

    /**
     * Rename Stash.
     */
    @NotNull
    public static StashApplyAction createRename(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view,
                                                @NotNull CommitJournalPanel journal) {
        return new StashApplyAction("Rename Stash", "Give the selected stash a new message.", root, view, Kind.RENAME);
    }

    /**
     * The stash selected in the Branches view; for Apply without a selection the newest stash.
     */
    @Nullable
    private String getStash() {
        StashEntry selected = view.getWindow().getBranchesView().getSelectedStash();
        if (selected != null) {
            return selected.getName();
        }
        // Drop and Rename act only on an explicit selection, so without one they resolve to null
        // and stay disabled.
        if (kind != Kind.APPLY) {
            return null;
        }
        // Boolean.TRUE.equals treats a null result like false, so no unboxing can throw here.
        Boolean exists = BranchAction.read(root.getRepository(), repo -> repo.exactRef(Constants.R_STASH) != null);
        // stash@{0} is git's name for the newest entry in the stash reflog.
        return Boolean.TRUE.equals(exists) ? "stash@{0}" : null;
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null && getStash() != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        // The target is resolved again here instead of being carried over from canApply.
        String stash = getStash();
        if (repository == null || stash == null) {
            return;
        }
        StashEntry selected = view.getWindow().getBranchesView().getSelectedStash();
        // The message comes only from the selection, so Apply's newest-stash fallback has an empty
        // message. Example: stash@{1} with message "wip" gives the label stash@{1} 'wip', while
        // the fallback gives just stash@{0}.
        String message = selected != null && selected.getMessage() != null ? selected.getMessage() : "";
        String label = stash + (message.isEmpty() ? "" : " '" + message + "'");
        switch (kind) {
            case APPLY -> {
                // The result is the index of the picked option, 0 for Apply and 1 for Apply and
                // Drop; a negative value is treated as a cancel.
                int answer = MergeAction.choose(getTitle(), "Apply the stash " + label + " to the working tree?",
                        "Apply and Drop deletes the stash when it applied without conflicts.", List.of("Apply", "Apply and Drop"), 0, getTitle(), view.getUi());
                if (answer < 0) {
                    return;
                }
                // The drop flag asks the stash command to delete the stash after applying it, as
                // the dialog's note describes.
                boolean drop = answer == 1;
                GitTask.run(view, getTitle(), repository, git -> {
                    MergeAction.showOutput(git.newStashCommand().apply(stash, drop, false));
                    return null;
                });
            }
            case DROP -> {
                // Confirmation is required because a dropped stash's changes are lost.
                if (!new ConfirmationDialog(getTitle(), "Drop the stash " + label + "?", "Its changes are lost.", "Drop", true, null, view.getUi()).open()) {
                    return;
                }
                GitTask.run(view, getTitle(), repository, git -> {
                    MergeAction.showOutput(git.newStashCommand().drop(stash));
                    return null;
                });
            }
            case RENAME -> {
                // The dialog starts with the current message, and its check returns a hint text
                // for empty input, so an empty message is refused.
                String name = new TextInputDialog(getTitle(), "Enter the new message of the stash " + stash + ".", "Message:", message,
                        value -> value.isEmpty() ? "Enter a message." : null, view.getUi()).ask();
                // A cancel, or a message equal to the current one, runs no git command.
                if (name == null || name.equals(message)) {
                    return;
                }
                GitTask.run(view, getTitle(), repository, git -> {
                    MergeAction.showOutput(git.newStashCommand().rename(stash, name));
                    return null;
                });
            }
        }
    }
}
