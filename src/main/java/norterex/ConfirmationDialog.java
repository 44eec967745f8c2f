/*
 * Asks for confirmation through a QuestionDialog that runs synchronously on the shell's display
 * thread. show() calls the given action only after open() reports a confirmation, and returns
 * whether the action ran. When there is no shell, nothing is asked and the answer is no.
 */
package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks the user to confirm: the prompt, details below it, the confirming button labelled as given and Cancel. */
public final class ConfirmationDialog {
    @NotNull
    private final String title;
    @NotNull
    private final String prompt;
    @Nullable
    private final String details;
    @NotNull
    private final String buttonLabel;
    private final boolean warning;
    @NotNull
    private final UiContext uiContext;

    public ConfirmationDialog(@NotNull String title, @NotNull String prompt, @Nullable String details, @NotNull String buttonLabel, boolean warning, @Nullable String parent, @NotNull UiContext uiContext) {
        this.title = title;
        this.prompt = prompt;
        this.details = details;
        this.buttonLabel = buttonLabel;
        this.warning = warning;
        this.uiContext = uiContext;
    }

    public boolean show(@NotNull DialogAction action) {
        if (!open()) {
            return false;
        }
        action.perform();
        return true;
    }

    /** Opens the dialog and returns true when the user confirmed. */
    public boolean open() {
        Shell shell = uiContext.getShell();
        if (shell == null) {
            return false;
        }
        // The lambda hands its answer back through a one-element array, because a captured local
        // variable must be effectively final.
        boolean[] confirmed = {false};
        // Null details are passed on as an empty string.
        shell.getDisplay().syncExec(() -> confirmed[0] = new QuestionDialog(title, prompt, details != null ? details : "", buttonLabel, warning, null, uiContext).ask());
        return confirmed[0];
    }
}
