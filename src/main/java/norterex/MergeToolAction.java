package norterex;

import java.io.File;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * "Merge Tool": runs the merge tool configured with git config merge.tool on the selected
 * conflicted file ("git mergetool"); git stages the file when the tool resolved it.
 */
public final class MergeToolAction extends RepositoryAction {

    public MergeToolAction(@NotNull RepositoryState root, @NotNull DialogContext dialogs, @NotNull BranchView view, @NotNull Workspace workspace) {
        super(Messages.withEllipsis("Merge Tool"), root, view);
        setTooltip("Resolve the selected conflicted file with the configured external merge tool.");
    }

    /**
     * The merge tool of the repository's git configuration (merge.tool), null when none is set.
     */
    @Nullable
    static String getConfiguredTool(@NotNull File workTree) {
        try (JGitRepository git = JGitRepository.open(workTree)) {
            return git.getRepository().getConfig().getString("merge", null, "tool");
        } catch (ProcessException e) {
            return null;
        }
    }

    @Override
    protected boolean canApply() {
        return ConflictAction.getConflictedFile(root) != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        FileEntry file = ConflictAction.getConflictedFile(root);
        if (repository == null || file == null) {
            return;
        }
        if (getConfiguredTool(repository.getDirectory()) == null) {
            MessageBox box = new MessageBox(view.getWindow().getShell(), SWT.ICON_ERROR | SWT.OK);
            box.setText("Merge Tool");
            box.setMessage("No merge tool is configured. Set one with 'git config merge.tool <tool>', or use the Conflict Solver.");
            box.open();
            return;
        }
        GitTask.run(view, "Merge Tool", repository, git -> {
            git.newDiffCommand().mergeTool(List.of(new TreeFile(file.getPath())), CommandListener.NONE);
            return ui -> view.getWindow().getDiffView().reload();
        });
    }
}
