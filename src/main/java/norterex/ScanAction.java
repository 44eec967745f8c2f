/*
 * A toolbar action tied to one ScanItem. It stays enabled while the item has a repository, and
 * when run it either processes the item or shows an information box saying it does not apply. The
 * base processing asks the branch view to rescan, fully or not. Subclasses override isApplicable,
 * isEnabled and processItem.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An action on the item a window works on (its repository, selection and selected file). */
public class ScanAction extends ToolbarAction {
    @NotNull
    protected final BranchView host;
    @NotNull
    private final ScanItem item;
    @Nullable
    private final ScanOptions scanOptions;
    private final boolean full;

    public ScanAction(@NotNull ScanItem item, @NotNull ScanOptions scanOptions, @NotNull ToolRegistry tools, @NotNull BranchView view, boolean full) {
        super(full ? "Rescan All" : "Rescan");
        this.host = view;
        this.item = item;
        this.scanOptions = scanOptions;
        this.full = full;
        // Only this constructor registers for item changes; the protected one neither calls
        // initialize nor sets a title.
        initialize();
    }

    protected ScanAction(@NotNull ScanItem item, @NotNull BranchView view) {
        this.host = view;
        this.item = item;
        this.scanOptions = null;
        this.full = false;
    }

    /** Called by the constructor once the action is set up: follows the item's changes. */
    protected void initialize() {
        if (item instanceof RepositoryState) {
            ((RepositoryState) item).addListener(this::updateState);
        }
        // Computes the enabled state right away, not only on the first change.
        updateState();
    }

    @NotNull
    protected ScanItem getItem() {
        return item;
    }

    @Override
    protected boolean canApply() {
        return isEnabled(item);
    }

    @Override
    protected void execute() {
        if (isApplicable(item)) {
            processItem(item);
            return;
        }
        // Without a shell, the case where the action does not apply passes silently.
        Shell shell = host.getUi().getShell();
        if (shell != null) {
            MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
            // Falls back to the id when no title is set.
            String title = getTitle() != null ? getTitle() : getId();
            box.setText(title);
            box.setMessage(title + " does not apply to the current selection.");
            box.open();
        }
    }

    /** Whether processItem does something for the item. */
    protected boolean isApplicable(@NotNull ScanItem item) {
        return item.getRepository() != null;
    }

    protected boolean isEnabled(@NotNull ScanItem item) {
        return item.getRepository() != null;
    }

    protected void processItem(@NotNull ScanItem item) {
        // Null for instances built with the protected constructor, so the base processing does
        // nothing for them.
        if (scanOptions != null) {
            host.rescan(scanOptions, full);
        }
    }
}
