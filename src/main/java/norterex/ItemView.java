package norterex;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** The text editor above an editable item table. */
public interface ItemView {
    @NotNull Control getControl();

    @NotNull String getText();

    void setText(@NotNull String text);
}
