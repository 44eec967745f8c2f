/*
 * Groups toolbar actions into one menu, where each null entry becomes a separator. A single fill
 * routine serves three uses: the menu filler set in the constructor, a pop-up opened at the cursor
 * by execute, and a context menu installed on a control. The action is available only while the
 * repository state holds a repository.
 */
package norterex;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

import com.miratra.toolbar.gui.ContextMenu;

/** Actions as one menu: pop-up, drop-down or context menu; null is a separator. */
public final class BranchMenuAction extends ToolbarAction {
    private final RepositoryState root;
    private final List<ToolbarAction> actions;
    private Menu popup;

    public BranchMenuAction(RepositoryState root, ToolbarAction... actions) {
        super(Messages.withEllipsis("Branch Actions"));
        this.root = root;
        this.actions = Arrays.asList(actions);
        setMenuFiller(this::fill);
    }

    @Override
    protected boolean canApply() {
        return root.getRepository() != null;
    }

    @Override
    protected void execute() {
        Display display = Display.getCurrent();
        // Only one pop-up is kept, so the previous one is disposed before a new one is built.
        if (popup != null) {
            popup.dispose();
        }
        popup = new Menu(display.getActiveShell(), SWT.POP_UP);
        fill(new ContextMenu(popup));
        popup.setLocation(display.getCursorLocation());
        popup.setVisible(true);
    }

    public void installPopup(Control control) {
        Menu menu = new Menu(control);
        menu.addListener(SWT.Show, event -> {
            // Items are cleared on every showing so that refilling does not add a second copy of
            // the actions.
            for (MenuItem item : menu.getItems()) {
                item.dispose();
            }
            fill(new ContextMenu(menu));
        });
        control.setMenu(menu);
    }

    private void fill(ContextMenu menu) {
        for (ToolbarAction action : actions) {
            if (action == null) {
                menu.addSeparator();
            } else {
                menu.addAction(action);
            }
        }
    }
}
