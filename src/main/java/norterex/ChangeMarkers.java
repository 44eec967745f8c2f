package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Gutter markers of the diff blocks: a marker on a block tells that it can be applied from that side with a click on it. */
public interface ChangeMarkers {

    /** The marker shown in the left gutter at the block, null for none. */
    @Nullable
    Object getLeftMarker(@NotNull ChangeRange range);

    /** The marker shown in the right gutter at the block, null for none. */
    @Nullable
    Object getRightMarker(@NotNull ChangeRange range);
}
