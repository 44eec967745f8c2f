/*
 * Writes the diff of the one file the Changes view currently shows to a patch file the user
 * chooses. The work tree, path and mode are read from the diff view, and the diff runs as a
 * background git task.
 */
package norterex;

import java.io.File;
import java.util.List;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Saves the changes the Changes view shows as a patch file: "git diff --cached" of its file for
 * Index vs. HEAD, "git diff" for Working Tree vs. Index.
 */
public final class ExportPatchAction extends RepositoryAction {

    public ExportPatchAction(@NotNull RepositoryState root, @NotNull ViewState model, @NotNull BranchView view, @Nullable BranchStore branches,
            @NotNull LogSource logSource, @NotNull DialogContext dialogs) {
        super(Messages.withEllipsis("Export Changes as Patch"), root, view);
        setTooltip("Save the changes shown in the Changes view as a patch file.");
    }

    @Override
    protected boolean canApply() {
        DiffHeaderPanel diffView = view.getWindow().getDiffView();
        // The action is enabled only while the Changes view shows a file with a diff mode.
        return diffView.getPath() != null && diffView.getMode() != null;
    }

    @Override
    protected void execute() {
        DiffHeaderPanel diffView = view.getWindow().getDiffView();
        File workTree = diffView.getWorkTree();
        Path path = diffView.getPath();
        DiffMode mode = diffView.getMode();
        // The work tree is checked here as well, because canApply doesn't check it.
        if (workTree == null || path == null || mode == null) {
            return;
        }
        // The suggested file name is the file's name plus .patch, such as Main.java.patch. Null
        // means the save dialog was cancelled.
        File target = PatchAction.askFile(view.getWindow().getShell(), SWT.SAVE, path.getName() + ".patch");
        if (target == null) {
            return;
        }
        ScanRepository repository = root.getRepository();
        // The open repository is reused when the diff view shows its work tree; otherwise a
        // location for the work tree shown is built.
        RepositoryLocation location = repository != null && repository.getDirectory().equals(workTree) ? repository : new RepositoryLocation(workTree);
        GitTask.run(view, "Export Changes as Patch", location, git -> {
            // The boolean selects the cached diff only for Index vs. HEAD. The one-element list
            // limits the patch to the shown file.
            git.newDiffCommand().createPatch(target, null, null, mode == DiffMode.INDEX_VS_HEAD, List.of(new TreeFile(path)));
            PatchAction.report("Wrote the changes of " + path + " to " + target);
            // The task has no result to hand back.
            return null;
        });
    }
}
