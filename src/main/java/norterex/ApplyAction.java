/*
 * Apply Patch action: it asks for a patch file and applies it through the diff command inside
 * GitTask.run. Afterwards the diff view is reloaded.
 */
package norterex;

import java.io.File;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.DialogContext;

/**
 * "Apply Patch": applies a chosen patch file to the working tree ("git apply").
 */
public final class ApplyAction extends RepositoryAction {

    private ApplyAction(@NotNull RepositoryState root, @NotNull BranchView view) {
        super(PatchTexts.applyPatchLabel(), root, view);
        setTooltip("Apply the changes of a patch file to the working tree.");
    }

    /**
     * Builds the action from the root and view alone.
     */
    @NotNull
    public static ApplyAction create(@NotNull AddAllAction addAll, @NotNull RepositoryState root, @NotNull Settings patchOptions, @NotNull BranchView view,
            @NotNull DialogContext dialogs) {
        return new ApplyAction(root, view);
    }

    @Override
    protected void execute(@NotNull ScanRepository repository) {
        // SWT.OPEN asks for a file to read; a null result ends the action before any task starts.
        File patch = PatchAction.askFile(view.getWindow().getShell(), SWT.OPEN, null);
        if (patch == null) {
            return;
        }
        GitTask.run(view, "Apply Patch", repository, git -> {
            git.newDiffCommand().apply(patch, false, false, CommandListener.NONE);
            // The returned callback reloads the diff view, so the view shows the working tree as
            // the patch left it.
            return ui -> view.getWindow().getDiffView().reload();
        });
    }
}
