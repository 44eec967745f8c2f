package norterex;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Gives controls placed on dialog panels the look of their panel: they take over the parent's background. */
public final class WidgetDecorator {
    private static final WidgetDecorator INSTANCE = new WidgetDecorator();

    private WidgetDecorator() {
    }

    @NotNull
    public static WidgetDecorator getInstance() {
        return INSTANCE;
    }

    public void register(@NotNull Control control) {
        control.setBackground(control.getParent().getBackground());
    }
}
