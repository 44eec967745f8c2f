/*
 * Applies a named look to an SWT control. Only INHERIT is known, and any other name throws
 * IllegalArgumentException.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Named looks for widgets. */
public final class WidgetStyles {
    /** The parent's background, also under the children of a composite. */
    public static final String INHERIT = "inherit";

    public static void apply(@NotNull String style, @NotNull Control control) {
        if (!INHERIT.equals(style)) {
            throw new IllegalArgumentException("Unknown widget style: " + style);
        }
        Composite parent = control.getParent();
        // A control without a parent, such as a shell, keeps its own background.
        if (parent != null) {
            control.setBackground(parent.getBackground());
        }
        // INHERIT_DEFAULT makes the composite's children draw on its background unless they set
        // their own, which carries the look down the tree.
        if (control instanceof Composite composite) {
            composite.setBackgroundMode(SWT.INHERIT_DEFAULT);
        }
    }
}
