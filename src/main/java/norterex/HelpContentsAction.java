/*
 * A toolbar action that opens the help system's address with the platform's associated program. If
 * no program can be launched, it shows an error dialog carrying the action's title; subclasses may
 * supply their own title.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;

import com.miratra.toolbar.gui.Icon;

/** Documentation: opens the address of the help pages in the browser. */
public class HelpContentsAction extends ToolbarAction {
    private final ApplicationServices.HelpSystem helpSystem;
    final UiContext ui;

    public HelpContentsAction(ApplicationServices.HelpSystem helpSystem, UI ui) {
        this(DocumentationTexts.LABEL, helpSystem, ui);
    }

    HelpContentsAction(String title, ApplicationServices.HelpSystem helpSystem, UI ui) {
        super(title);
        this.helpSystem = helpSystem;
        // A UI that is not already a UiContext is wrapped in a new one built from its shell.
        this.ui = ui instanceof UiContext context ? context : new UiContext(ui.getShell());
    }

    @Override
    protected void execute() {
        open(helpSystem.getAddress());
    }

    void open(String address) {
        // Program.launch returns false when no program could be started for the address.
        if (!Program.launch(address)) {
            show("No web browser could be started for " + address);
        }
    }

    void show(String message) {
        // The dialog uses the system information image and is shown through this action's
        // UiContext.
        MessageDialogs.showError(new Icon("", ui.getDisplay().getSystemImage(SWT.ICON_INFORMATION)), getTitle(), message, true, ui);
    }
}
