package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the hand-built modal dialogs share: their OK/Cancel row and their event loop. */
final class ModalShell {

    /** Adds the row of okLabel and Cancel (which closes the shell), span columns wide; returns the OK button. */
    static @NotNull Button addButtons(@NotNull Shell shell, @NotNull String okLabel, int span) {
        Composite buttons = new Composite(shell, SWT.NONE);
        buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, span, 1));
        buttons.setLayout(new GridLayout(2, true));
        Button ok = new Button(buttons, SWT.PUSH);
        ok.setText(okLabel);
        ok.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Button cancel = new Button(buttons, SWT.PUSH);
        cancel.setText("Cancel");
        cancel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        cancel.addListener(SWT.Selection, event -> shell.close());
        return ok;
    }

    /** Opens the shell offset from its parent, focuses focus if given, and returns when the shell is closed. */
    static void run(@NotNull Shell shell, @Nullable Shell parent, int offset, @Nullable Control focus) {
        Display display = shell.getDisplay();
        shell.pack();
        if (parent != null) {
            shell.setLocation(parent.getLocation().x + offset, parent.getLocation().y + offset);
        }
        shell.open();
        if (focus != null) {
            focus.setFocus();
        }
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
}
