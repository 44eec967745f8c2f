/*
 * Fills the output text's context menu each time it is built: Copy, a separator, then a Wrap Long
 * Lines toggle; both actions reach the text and dialog through its fields.
 */
package norterex;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.ContextMenu;
import com.miratra.toolbar.gui.MenuBuilder;

class OutputMenu extends MenuBuilder {
    final StyledText text;
    final CommandWarningDialog dialog;

    OutputMenu(CommandWarningDialog dialog, StyledText text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    protected void fillMenu(@NotNull ContextMenu menu) {
        menu.add(this.copyAction());
        menu.addSeparator();
        menu.add(this.wrapAction());
    }

    @NotNull
    private ToolbarAction copyAction() {
        Point range = this.text.getSelection();
        // When x equals y nothing is selected, so the title is Copy All, because CopyAction then
        // copies everything.
        String title = range.x != range.y ? "Copy Selection" : "Copy All";
        return new CopyAction(this, title);
    }

    @NotNull
    private ToolbarAction wrapAction() {
        ToolbarAction wrap = new WordWrapAction(this, "Wrap Long Lines");
        wrap.setToggle(true);
        // The toggle starts from the widget's current wrap state.
        wrap.setSelected(this.text.getWordWrap());
        return wrap;
    }
}
