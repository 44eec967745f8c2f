package norterex;

import com.miratra.toolbar.gui.Dpi;

class CopyAction extends ToolbarAction {
    final OutputMenu menu;

    CopyAction(OutputMenu menu, String message) {
        super(message);
        this.menu = menu;
    }

    @Override
    protected void execute() {
        String text = this.menu.text.getSelectionText();
        // An empty selection copies the whole text, matching the "Copy All" label.
        if (text.length() == 0) {
            text = this.menu.text.getText();
        }

        Dpi.copyToClipboard(text, this.menu.text.getDisplay());
    }
}
