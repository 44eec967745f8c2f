package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/** Icons of the change navigation items; blank (null), like {@link Icons}. */
public final class ChangeNavigationIcons {

    @Nullable
    public static Image previous() { return null; }

    @Nullable
    public static Image next() { return null; }
}
