/*
 * Coalesces view refreshes for one session: flush may be called from any thread, and the flag
 * keeps at most one asynchronous refresh queued on the UI thread.
 */
package norterex;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Brings a session's new lines into the view. */
public final class OutputFlusher {
    @NotNull
    private final OutputSession session;
    @NotNull
    private final OutputView view;
    private final AtomicBoolean scheduled = new AtomicBoolean();

    public OutputFlusher(@NotNull OutputSession session, @NotNull OutputView view) {
        this.session = session;
        this.view = view;
    }

    public void flush() {
        if (!scheduled.compareAndSet(false, true)) {
            return;
        }
        Control control = view.getControl();
        if (control.isDisposed()) {
            return;
        }
        Display display = control.getDisplay();
        display.asyncExec(() -> {
            // Cleared before refreshing, so a line added while the refresh runs schedules another
            // flush instead of being missed.
            scheduled.set(false);
            if (!view.getControl().isDisposed()) {
                view.refresh(session);
            }
        });
    }
}
