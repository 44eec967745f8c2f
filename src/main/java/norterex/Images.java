package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/**
 * Action images. The icons are not available: null means no image.
 */
public final class Images {
    private Images() {
    }

    @Nullable
    public static Image getClearIcon() {
        return null;
    }
}
