package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Lays out a dialog: the content, which takes any extra space, over the button bar. */
public final class DialogLayout {

    public static void apply(@NotNull Control content, @NotNull Control buttons, @NotNull Composite parent) {
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        parent.setLayout(layout);
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        buttons.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
    }
}
