/*
 * Annotate action: it blames the single selected file as the single commit selected in the journal
 * has that file. The blame itself and the window that lists its lines come from BlameAction.show.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * "Annotate": the blame of the selected file as the commit selected in the journal has it, so
 * older versions of its lines can be traced.
 */
public final class AnnotateAction extends RepositoryAction {

    public AnnotateAction(@NotNull RepositoryState root, @NotNull BranchView view, @Nullable ViewState model, @Nullable ProjectContext historyRoot,
            @Nullable LogModel log) {
        super("Annotate", root, view);
        setTooltip("Show who last changed each line of the selected file, as the selected commit has it.");
    }

    @Override
    protected boolean canApply() {
        // Enabled only with a repository, exactly one selected file and exactly one commit
        // selected in the journal that LogWindow.journalOf finds for this root and view.
        return root.getRepository() != null && root.getFileSelection().getFiles().size() == 1
                && LogWindow.journalOf(root, view).getSelectedCommits().size() == 1;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        FileEntry file = root.getFileSelection().getSingleFile();
        List<JournalCommit> selected = LogWindow.journalOf(root, view).getSelectedCommits();
        // The same conditions are checked again here, because execute reads the selection anew;
        // when they fail, nothing happens.
        if (repository == null || file == null || selected.size() != 1) {
            return;
        }
        CommitId commit = selected.get(0).getId();
        // The title reads "Annotate - <path> (<short id>)", with the short id made by
        // CommitIdFormat.
        String title = "Annotate - " + file.getPath().getPathString() + " (" + CommitIdFormat.toShortString(commit) + ")";
        // The full commit id goes in as the revision, so git blames that commit's version of the
        // file.
        BlameAction.show(view, root, repository, file.getPath(), commit.asString(), title);
    }
}
