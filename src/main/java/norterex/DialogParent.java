package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

/** The window a dialog is opened over. */
@FunctionalInterface
public interface DialogParent {
    /** No window of its own: the dialog opens over the shell of its UiContext. */
    DialogParent DUMMY = () -> null;

    @Nullable
    Shell getShell();
}
