/*
 * Immutable pair of a DirCache and the HEAD commit id it was compared with; the id is null when
 * HEAD did not resolve, and instances are made only through create.
 */
package norterex;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The index and the HEAD commit an index walk compared. */
public final class IndexState {
    @NotNull
    private final DirCache dirCache;
    @Nullable
    private final ObjectId headId;

    private IndexState(@NotNull DirCache dirCache, @Nullable ObjectId headId) {
        this.dirCache = dirCache;
        this.headId = headId;
    }

    @NotNull
    public static IndexState create(@NotNull DirCache dirCache, @Nullable ObjectId headId) {
        return new IndexState(dirCache, headId);
    }

}
