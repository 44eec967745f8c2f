package norterex;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The UI side an action or task reports to: the shell that parents its dialogs and the display whose thread runs its results. */
public class UiContext implements UI {
    private final Shell shell;
    private final Display display;

    public UiContext(@NotNull Shell shell) {
        this.shell = shell;
        this.display = shell.getDisplay();
    }

    @Override
    public @Nullable Shell getShell() {
        return shell.isDisposed() ? null : shell;
    }

    public @NotNull Display getDisplay() {
        return display;
    }
}
