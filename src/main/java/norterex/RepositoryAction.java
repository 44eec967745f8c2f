/*
 * Subclasses override execute(ScanRepository), which runs only when the root has a repository at
 * the moment of execution. The repository is read once, so the check and the call see the same
 * value.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** An action of a window on its selected repository: enabled while one is selected. */
abstract class RepositoryAction extends ToolbarAction {
    @NotNull
    protected final RepositoryState root;
    @NotNull
    protected final BranchView view;

    protected RepositoryAction(@NotNull String title, @NotNull RepositoryState root, @NotNull BranchView view) {
        super(title);
        this.root = root;
        this.view = view;
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null;
    }

    @Override
    protected void execute() {
        ScanRepository repository = root.getRepository();
        if (repository != null) {
            execute(repository);
        }
    }

    /**
     * Does nothing by default; subclasses that override execute() directly need not override this.
     */
    protected void execute(@NotNull ScanRepository repository) {
    }
}
