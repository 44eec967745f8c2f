package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.MessageBox;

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
        this.ui = ui instanceof UiContext context ? context : new UiContext(ui.getShell());
    }

    @Override
    protected void execute() {
        open(helpSystem.getAddress());
    }

    void open(String address) {
        if (!Program.launch(address)) {
            show("No web browser could be started for " + address);
        }
    }

    void show(String message) {
        MessageBox box = new MessageBox(ui.getShell(), SWT.ICON_INFORMATION | SWT.OK);
        box.setText(getTitle());
        box.setMessage(message);
        box.open();
    }
}
