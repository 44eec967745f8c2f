/*
 * Builds and runs simple modal error dialogs with plain SWT widgets. The icon-taking showError
 * opens a dialog without detail at once, while the other showError only builds one for the caller
 * to open. open places the icon, message, optional detail and OK button in a two-column grid
 * scaled by the DPI factor. It then runs its own event loop until the shell is disposed, and only
 * after that tells the listener.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Dpi;
import com.miratra.toolbar.gui.Icon;

/** Error message dialogs: an icon, the message, an optional detail text and an OK button. */
public final class MessageDialogs {

    /** Shows the error at once and returns when it is closed. */
    public static void showError(@Nullable Icon icon, @NotNull String title, @NotNull String message, boolean wrap, @NotNull UiContext ui) {
        // open blocks in its own event loop, so this call returns only after the user has closed
        // the dialog.
        new ErrorDialog(icon, title, message, null, wrap, ui).open(DialogListener.DUMMY);
    }

    /** The error dialog, shown when it is opened. */
    @NotNull
    public static ErrorDialog showError(@NotNull String title, @NotNull String message, @Nullable String detail, boolean wrap, @NotNull UiContext ui) {
        // Despite the name, nothing is shown here; the caller decides when to call open and with
        // which listener.
        return new ErrorDialog(null, title, message, detail, wrap, ui);
    }

    public static final class ErrorDialog {
        private final Icon icon;
        private final String title;
        private final String message;
        private final String detail;
        private final boolean wrap;
        private final UiContext ui;

        ErrorDialog(@Nullable Icon icon, @NotNull String title, @NotNull String message, @Nullable String detail, boolean wrap, @NotNull UiContext ui) {
            this.icon = icon;
            this.title = title;
            this.message = message;
            this.detail = detail;
            this.wrap = wrap;
            this.ui = ui;
        }

        /** Shows the dialog modally; the listener is told when it is closed. */
        public void open(@NotNull DialogListener listener) {
            Display display = ui.getDisplay();
            Shell parent = ui.getShell();
            int style = SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL;
            // Without a parent shell, the dialog becomes a top-level shell of the display and
            // skips the centring below.
            Shell shell = parent != null ? new Shell(parent, style) : new Shell(display, style);
            shell.setText(title);
            GridLayout layout = new GridLayout(2, false);
            // Margins, spacings and the OK width are multiplied by this factor; for example,
            // 10-pixel margins become 20 at a scale of 2.
            int scale = Dpi.getScale(shell);
            layout.marginWidth = layout.marginHeight = 10 * scale;
            layout.horizontalSpacing = layout.verticalSpacing = 8 * scale;
            shell.setLayout(layout);

            // A null icon, or an icon whose image is null, falls back to the system error icon.
            Image image = icon != null && icon.getImage() != null ? icon.getImage() : display.getSystemImage(SWT.ICON_ERROR);
            Label imageLabel = new Label(shell, SWT.NONE);
            imageLabel.setImage(image);
            imageLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, detail != null ? 2 : 1));
            createText(shell, message, scale);
            if (detail != null) {
                createText(shell, detail, scale);
            }

            Button ok = new Button(shell, SWT.PUSH);
            ok.setText("OK");
            GridData okData = new GridData(SWT.END, SWT.CENTER, true, false, 2, 1);
            // OK spans both columns at their right end and is at least 80 scaled pixels wide,
            // growing for a longer label.
            okData.widthHint = Math.max(80 * scale, ok.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
            ok.setLayoutData(okData);
            ok.addListener(SWT.Selection, event -> shell.close());
            shell.setDefaultButton(ok);

            shell.pack();
            if (parent != null) {
                var bounds = parent.getBounds();
                var size = shell.getSize();
                // Centres the dialog horizontally and a third of the way down the parent. For
                // example, a parent at y 100 and 900 high with a 300-high dialog gives y = 100 +
                // 600/3 = 300.
                shell.setLocation(bounds.x + (bounds.width - size.x) / 2, bounds.y + (bounds.height - size.y) / 3);
            }
            shell.open();
            // This nested loop keeps events flowing while it holds the caller here until the shell
            // is disposed.
            while (!shell.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
            // The listener always receives true, whether OK or the window's close box ended the
            // dialog.
            listener.closed(true);
        }

        private void createText(@NotNull Shell shell, @NotNull String text, int scale) {
            Label label = new Label(shell, wrap ? SWT.WRAP : SWT.NONE);
            label.setText(text);
            GridData data = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
            if (wrap) {
                // Wrapped text is capped at 500 scaled pixels but keeps its natural width when
                // shorter, so short messages do not widen the dialog.
                data.widthHint = Math.min(500 * scale, label.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
            }
            label.setLayoutData(data);
        }
    }
}
