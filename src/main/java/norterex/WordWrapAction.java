/*
 * A toggle that applies its selected state to the output text's wrapping and saves it as
 * output.wordWrap, which new dialogs read.
 */
package norterex;

class WordWrapAction extends ToolbarAction {
    final OutputMenu menu;

    WordWrapAction(OutputMenu menu, String message) {
        super(message);
        this.menu = menu;
    }

    @Override
    protected void execute() {
        boolean newValue = isSelected();
        this.menu.text.setWordWrap(newValue);
        this.menu.dialog.settings.setBoolean("output.wordWrap", newValue);
    }
}
