package norterex;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the output pipeline needs of the view that shows the sessions. */
public interface OutputView {

    @NotNull
    Control getControl();

    void setExpanded(@NotNull OutputItem item, boolean expanded);

    boolean isDisposed();

    /** The selected item, or null. */
    @Nullable
    OutputItem getSelection();

    void select(@NotNull OutputItem item);

    /** Shows what changed in the item (new lines, a new result). */
    void refresh(@NotNull OutputItem item);
}
