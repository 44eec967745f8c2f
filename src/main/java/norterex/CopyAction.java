/*
 * A copy action with two modes. With an OutputMenu, it copies from the dialog's output text;
 * otherwise it serves the repository view, as that constructor's comment says.
 */
package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

import com.miratra.toolbar.gui.Dpi;

class CopyAction extends ToolbarAction {
    final OutputMenu menu;

    CopyAction(OutputMenu menu, String message) {
        super(message);
        this.menu = menu;
    }

    private BranchView view;
    private ClipboardAction paths;

    /** The repository view's Copy: the focused text's selection, else the selected files' paths. */
    CopyAction(RepositoryState root, SelectionModel selection, BranchView view) {
        super("Copy");
        this.menu = null;
        this.view = view;
        this.paths = new ClipboardAction(root, view, null);
    }

    @Override
    protected void execute() {
        // A null menu marks repository-view mode; only a focused Text, StyledText or Combo copies
        // its own selection.
        if (this.menu == null) {
            Control focus = this.view.getWindow().getDisplay().getFocusControl();
            if (focus instanceof Text field) {
                field.copy();
            } else if (focus instanceof StyledText field) {
                field.copy();
            } else if (focus instanceof Combo field) {
                field.copy();
            } else {
                this.paths.trigger();
            }
            return;
        }
        // An empty selection copies the whole output, matching the Copy All title OutputMenu shows
        // in that case.
        String text = this.menu.text.getSelectionText();
        if (text.length() == 0) {
            text = this.menu.text.getText();
        }

        Dpi.copyToClipboard(text, this.menu.text.getDisplay());
    }
}
