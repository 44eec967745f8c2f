/*
 * A modal SWT dialog base. open creates a shell over the parent (or the UI context's shell), lets
 * the subclass fill it, centres it, and runs the event loop until the shell is disposed. It then
 * returns the id passed to buttonPressed, or CANCEL. title, shell, defaultButton and result are
 * kept between these calls, so setTitle and setDefaultButton take effect on the next open.
 */
package norterex;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.toolbar.gui.Colors;

/** A dialog window: subclasses build its contents, open() shows it and returns once it is closed. */
public abstract class BaseDialog {
    /** The result when the dialog is closed without a button. */
    public static final int CANCEL = -1;

    /**
     * The SWT style bits given to the shell that open creates.
     */
    private final int style;
    @NotNull
    protected final UiContext uiContext;
    @Nullable
    private String title;
    @Nullable
    private Shell shell;
    @Nullable
    private Button defaultButton;
    /**
     * Reset to CANCEL by each open and changed only by buttonPressed, so a dialog closed any other
     * way returns CANCEL.
     */
    private int result = CANCEL;

    protected BaseDialog(int style, @NotNull UiContext uiContext) {
        this.style = style;
        this.uiContext = uiContext;
    }

    /**
     * A shell that is showing is retitled at once; a null title shows as empty text.
     */
    public void setTitle(@Nullable String title) {
        this.title = title;
        if (shell != null && !shell.isDisposed()) {
            shell.setText(title != null ? title : "");
        }
    }

    /** Fills the dialog's shell, which has a fill layout. */
    protected abstract void buildContents(@NotNull Shell shell);

    /** The button Enter presses. */
    protected void setDefaultButton(@Nullable Button button) {
        defaultButton = button;
    }

    @Nullable
    protected Shell getShell() {
        return shell;
    }

    public int open(@NotNull DialogParent parent) {
        // Must run on the UI thread, since open creates widgets and dispatches events.
        Colors.checkUiThread();
        Shell owner = parent.getShell();
        // If the parent has no live shell, the UI context's shell is used; if that is null too,
        // the dialog gets a top-level shell on the current display.
        if (owner == null || owner.isDisposed()) {
            owner = uiContext.getShell();
        }
        Display display = owner != null ? owner.getDisplay() : Display.getCurrent();
        Shell dialogShell = owner != null ? new Shell(owner, style) : new Shell(display, style);
        shell = dialogShell;
        result = CANCEL;
        dialogShell.setText(title != null ? title : "");
        dialogShell.setLayout(new FillLayout());
        buildContents(dialogShell);
        // Applied only after buildContents, so a button set while the contents are built becomes
        // the Enter button.
        if (defaultButton != null && !defaultButton.isDisposed()) {
            dialogShell.setDefaultButton(defaultButton);
        }
        dialogShell.pack();
        Rectangle area = owner != null ? owner.getBounds() : display.getPrimaryMonitor().getClientArea();
        Point size = dialogShell.getSize();
        // The dialog is centred horizontally over the owner's bounds (or the primary monitor's
        // client area) and placed a third of the way down the spare height, never above the top;
        // e.g. owner height 600 and dialog height 300 give y + 100.
        dialogShell.setLocation(area.x + (area.width - size.x) / 2, area.y + Math.max(0, (area.height - size.y) / 3));
        dialogShell.open();
        // open blocks here, serving events, until close, buttonPressed or the window system
        // disposes the shell.
        while (!dialogShell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        return result;
    }

    /** Closes the dialog with the button id as its result. */
    protected void buttonPressed(int id) {
        // result is set before close, so the loop in open ends with this id.
        result = id;
        close();
    }

    public void close() {
        if (shell != null && !shell.isDisposed()) {
            shell.dispose();
        }
    }
}
