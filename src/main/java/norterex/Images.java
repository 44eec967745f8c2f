/*
 * getClearIcon always returns null, so callers have to cope with having no image.
 */
package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/** Action images. */
public final class Images {

    @Nullable
    public static Image getClearIcon() {
        return null;
    }
}
