/*
 * Saves local changes as a stash. The public constructor yields the all-files form, and
 * createSelection the selected-files form; the two differ only in the selection flag. canApply
 * needs a HEAD and, for the selection form, a non-empty file selection. execute collects the
 * paths, asks for a message, then runs the save as a git task and shows its output.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Save Stash: saves the local changes (of all files, or with Save Stash of Selection of the files
 * selected in the Files view) as a new stash with the message the user enters, and resets them.
 */
public final class StashAction extends RepositoryAction {
    private final boolean selection;

    public StashAction(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view, @NotNull DialogContext dialogs,
                       @NotNull ProjectContext repository, @NotNull CommitJournalPanel journal) {
        this("Save Stash", root, view, false);
        setTooltip(StashStrings.getSaveDescription());
    }

    private StashAction(@NotNull String title, @NotNull RepositoryState root, @NotNull BranchView view, boolean selection) {
        super(title, root, view);
        this.selection = selection;
    }

    /**
     * Save Stash of Selection.
     */
    @NotNull
    public static StashAction createSelection(@NotNull RepositoryState root, @NotNull ScanSession session, @NotNull BranchView view,
                                              @NotNull DialogContext dialogs, @NotNull ProjectContext repository, @NotNull CommitJournalPanel journal) {
        StashAction action = new StashAction("Save Stash of Selection", root, view, true);
        action.setTooltip("Save the local changes of the selected files to a new stash.");
        return action;
    }

    @Override
    protected boolean canApply() {
        return MergeAction.hasHead(root.getRepository()) && (!selection || !root.getFileSelection().getFiles().isEmpty());
    }

    @Override
    protected void execute(@NotNull ScanRepository repository) {
        // For the all-files form this list stays empty, and that empty list is what the save
        // receives.
        List<Path> paths = new ArrayList<>();
        if (selection) {
            for (FileEntry file : root.getFileSelection().getFiles()) {
                paths.add(file.getPath());
            }
            // Guards against a selection that became empty after canApply was checked, before any
            // dialog opens.
            if (paths.isEmpty()) {
                return;
            }
        }
        // Example: one selected file src/A.java gives "'src/A.java'", three files give "3 selected
        // files", and the all-files form gives "all files".
        String what = selection ? (paths.size() == 1 ? "'" + paths.get(0).getPathString() + "'" : paths.size() + " selected files") : "all files";
        // The input check returns null for every value, so any text, including an empty one, is
        // accepted.
        String message = new TextInputDialog(getTitle(), "Save the local changes of " + what + " to a new stash and reset them.",
                "Message:", "", value -> null, view.getUi()).ask();
        // A null answer ends the action without running git.
        if (message == null) {
            return;
        }
        GitTask.run(view, getTitle(), repository, git -> {
            // An empty message is passed to the save as null.
            MergeAction.showOutput(git.newStashCommand().save(message.isEmpty() ? null : message, paths, false, false));
            return null;
        });
    }
}
