/*
 * Enabled when a repository is open and exactly two files are selected. execute opens a separate
 * window with a diff panel, labels its sides with the two paths and loads both files from the
 * repository's directory.
 */
package norterex;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * "Compare": opens a window comparing the two selected files of the working tree, the first on
 * the left. Blocks, lines or the selection can be applied from one file to the other there.
 */
public final class CompareAction extends ToolbarAction {
    @NotNull
    private final RepositoryState root;

    public CompareAction(@NotNull RepositoryState root, @NotNull NodeModel nodes) {
        super(CompareTexts.label());
        this.root = root;
        setTooltip("Compare the two selected files with each other.");
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null && root.getFileSelection().getFiles().size() == 2;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        List<FileEntry> files = root.getFileSelection().getFiles();
        // Rechecks canApply's conditions, because the selection can change before execute runs.
        if (repository == null || files.size() != 2) {
            return;
        }
        Path left = files.get(0).getPath();
        Path right = files.get(1).getPath();
        Display display = Display.getCurrent();
        Shell parent = display.getActiveShell();
        // The window is parented to the active shell when there is one, otherwise it is a
        // top-level shell of the display.
        Shell shell = parent != null ? new Shell(parent, SWT.SHELL_TRIM) : new Shell(display, SWT.SHELL_TRIM);
        shell.setText(CompareTexts.label() + " - " + left + " - " + right);
        shell.setLayout(new FillLayout());
        // The three callbacks are empty, so changes the panel reports trigger no refresh here.
        DiffHeaderPanel panel = new DiffHeaderPanel(shell, false, false, (workTree, path) -> {
        }, text -> {
        }, state -> {
        });
        panel.setLeftText(left.getPathString());
        panel.setRightText(right.getPathString());
        shell.setSize(1000, 700);
        shell.open();
        panel.showFiles(repository.getDirectory(), left, right);
    }
}
