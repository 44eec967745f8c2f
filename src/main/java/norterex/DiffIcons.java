package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/** Icons of the diff view items; blank (null), like {@link Icons}. */
public final class DiffIcons {

    @Nullable
    public static Image reload() { return null; }

    @Nullable
    public static Image viewMode() { return null; }

    @Nullable
    public static Image previousChange() { return null; }

    @Nullable
    public static Image nextChange() { return null; }
}
