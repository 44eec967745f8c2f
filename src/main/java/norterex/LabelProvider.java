package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** A label that shows an object as the text the subclass makes of it. */
public abstract class LabelProvider {
    @NotNull
    private final Label label;

    /** text is shown until an input is set. */
    protected LabelProvider(@NotNull String text, @NotNull Composite parent) {
        label = new Label(parent, SWT.NONE);
        label.setText(text);
    }

    @NotNull
    protected abstract String getText(@NotNull Object input);

    @NotNull
    public Control getControl() {
        return label;
    }
}
