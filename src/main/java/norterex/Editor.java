package norterex;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** An input widget of a dialog that tells listeners when the user changes its value. */
public interface Editor {
    @NotNull
    Control getControl();

    void addChangeListener(@NotNull EditorChangeListener listener);
}
