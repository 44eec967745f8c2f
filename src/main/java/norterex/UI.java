/*
 * Supplies the shell that parents dialogs; it may be null.
 */
package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

public interface UI {

    @Nullable Shell getShell();
}
