package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A set of selected paths, each selected alone (NON_RECURSIVE) or with everything below it. */
public interface PathSelection {
    /** True when the whole tree is selected. */
    boolean matchesAll();

    /** True when the path itself is one of the selected paths. */
    boolean contains(@NotNull Path path);

    /** True when the path lies at or below a path selected with everything below it. */
    boolean containsRecursive(@NotNull Path path);

    /** The selected entry at the path (exact), or at or below it (not exact); null if none. */
    @Nullable
    ScopedName findEntry(@NotNull Path path, boolean exact);
}
