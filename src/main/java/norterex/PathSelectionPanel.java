package norterex;

import org.jetbrains.annotations.Nullable;

/** The selection of paths to exclude. */
class PathSelectionPanel {
    @Nullable
    final ObjectHolder excludedEntries;

    PathSelectionPanel(@Nullable ObjectHolder excludedEntries) {
        this.excludedEntries = excludedEntries;
    }
}
