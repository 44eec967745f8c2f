package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Shows the wait cursor over a control while work for it runs. */
public final class BusyIndicator {
    private final Control control;
    private int depth;

    public BusyIndicator(@NotNull Control control) {
        this.control = control;
    }

    public boolean isBusy() {
        return depth > 0;
    }

    /** Runs the work with the wait cursor shown; nested calls keep it until the outermost ends. */
    public void run(@NotNull Runnable work) {
        if (depth++ == 0 && !control.isDisposed()) {
            control.setCursor(control.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
        }
        try {
            work.run();
        } finally {
            if (--depth == 0 && !control.isDisposed()) {
                control.setCursor(null);
            }
        }
    }
}
