package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The selection of paths to exclude. excludedEntries holds the Set of FileEntry already excluded;
 * it is null while the panel tracks no exclusions.
 */
class PathSelectionPanel {
    @Nullable
    final ObjectHolder excludedEntries;

    PathSelectionPanel(@Nullable ObjectHolder excludedEntries) {
        this.excludedEntries = excludedEntries;
    }
}
