package norterex;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.Colors;

/** Shows a dialog on the UI thread and waits until it is closed. */
public abstract class AbstractDialogTask {

    @NotNull
    protected abstract AbstractDialog createDialog();

    public void execute() {
        if (Colors.isUiThread()) {
            createDialog().show(DialogParent.DUMMY);
        } else {
            Display display = Display.getDefault();
            if (!display.isDisposed()) {
                display.syncExec(() -> createDialog().show(DialogParent.DUMMY));
            }
        }
    }
}
