/*
 * Builds an SWT dialog on demand and blocks in ModalShell.run until it closes. The dialog uses a
 * two-column grid: an icon spanning two rows, a bold question above the details text, and a
 * right-aligned row with the confirm and cancel buttons. ask reports whether the confirm button
 * closed the shell, and show runs the callback only in that case. The fields are fixed at
 * construction, so each call builds a new identical shell.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A modal yes/no question with an explanation and a named confirm button. */
public final class QuestionDialog {
    @NotNull
    private final String title;
    @NotNull
    private final String question;
    @NotNull
    private final String details;
    @NotNull
    private final String confirmLabel;
    /**
     * Chooses the warning icon over the question icon, and makes Cancel rather than confirm the
     * button Enter presses.
     */
    private final boolean warning;
    /**
     * When null, the cancel button reads "Cancel".
     */
    @Nullable
    private final String cancelLabel;
    @NotNull
    private final UiContext context;

    public QuestionDialog(@NotNull String title, @NotNull String question, @NotNull String details, @NotNull String confirmLabel,
                          boolean warning, @Nullable String cancelLabel, @NotNull UiContext context) {
        this.title = title;
        this.question = question;
        this.details = details;
        this.confirmLabel = confirmLabel;
        this.warning = warning;
        this.cancelLabel = cancelLabel;
        this.context = context;
    }

    /** Shows the question and waits for the answer; onConfirm runs when the user confirms. */
    public void show(@NotNull Runnable onConfirm) {
        if (ask()) {
            onConfirm.run();
        }
    }

    /** Whether the user confirmed. */
    public boolean ask() {
        final Shell parent = context.getShell();
        final Display display = context.getDisplay();
        // When the context has a shell, the dialog is parented to it so it stays on top of it;
        // otherwise it becomes a top-level shell on the display.
        final Shell shell = parent != null ? new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL) : new Shell(display, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        shell.setText(title);
        shell.setLayout(new GridLayout(2, false));
        final Label icon = new Label(shell, SWT.NONE);
        icon.setImage(display.getSystemImage(warning ? SWT.ICON_WARNING : SWT.ICON_QUESTION));
        // Spanning two rows lets the question and the details stack in the second column beside
        // the icon.
        icon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 2));
        final Label questionLabel = new Label(shell, SWT.WRAP);
        questionLabel.setText(question);
        // getFontData returns FontData copies, so setting BOLD on them leaves the label's current
        // font alone; a new Font is built from them.
        final FontData[] fontData = questionLabel.getFont().getFontData();
        for (FontData data : fontData) {
            data.setStyle(SWT.BOLD);
        }
        final Font bold = new Font(display, fontData);
        questionLabel.setFont(bold);
        // The new Font is a native resource the label does not own, so it is freed when the shell
        // is disposed.
        shell.addListener(SWT.Dispose, event -> bold.dispose());
        final GridData questionData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // The width hint makes the wrapping label break lines at 420 pixels instead of widening to
        // one long line.
        questionData.widthHint = 420;
        questionLabel.setLayoutData(questionData);
        final Label detailsLabel = new Label(shell, SWT.WRAP);
        detailsLabel.setText(details);
        final GridData detailsData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        detailsData.widthHint = 420;
        detailsLabel.setLayoutData(detailsData);

        final Composite buttons = new Composite(shell, SWT.NONE);
        // Spans both grid columns and sits at the end, so the buttons line up on the right under
        // the text.
        buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false, 2, 1));
        buttons.setLayout(new GridLayout(2, false));
        final Button confirm = new Button(buttons, SWT.PUSH);
        confirm.setText(confirmLabel);
        final Button cancel = new Button(buttons, SWT.PUSH);
        cancel.setText(cancelLabel != null ? cancelLabel : "Cancel");
        // A one-element array lets the listener lambda record the answer. It stays false if the
        // shell closes any other way, such as through Cancel or the window's close box.
        final boolean[] confirmed = {false};
        confirm.addListener(SWT.Selection, event -> {
            confirmed[0] = true;
            shell.close();
        });
        cancel.addListener(SWT.Selection, event -> shell.close());
        shell.setDefaultButton(warning ? cancel : confirm);
        // The result is read as soon as ModalShell.run returns; it is true only if the confirm
        // listener ran before then.
        ModalShell.run(shell, parent, 60, null);
        return confirmed[0];
    }
}
