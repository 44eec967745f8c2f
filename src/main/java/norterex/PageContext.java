package norterex;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/** Where a settings page is shown: the composite its panels go into, in a dialog shell. */
public interface PageContext {
    @NotNull
    Display getDisplay();

    @NotNull
    Shell getShell();

    @NotNull
    Composite getComposite();
}
