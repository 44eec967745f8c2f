package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** The icon at the left of a dialog's message: one of the system's dialog images. */
public final class DialogIcon {
    private final int systemImage;

    public DialogIcon(int systemImage) {
        this.systemImage = systemImage;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Label label = new Label(parent, SWT.NONE);
        label.setImage(parent.getDisplay().getSystemImage(systemImage));
        return label;
    }
}
