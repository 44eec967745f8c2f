/*
 * Gives access to the diff pane a view shows, or null when there is none.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

public interface ViewHandle {

    @Nullable BaseDiffPane getPane();
}
