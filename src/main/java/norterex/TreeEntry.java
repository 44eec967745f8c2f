package norterex;

import org.jetbrains.annotations.NotNull;

/** A revision of the scan model. */
public abstract class TreeEntry extends AbstractRevision {
    protected TreeEntry(@NotNull Path id, @NotNull Path pathKey, @NotNull Path location, @NotNull String name, @NotNull TreeRef treeRef, int depth) {
        super(id, pathKey, location, name, treeRef, depth);
    }

    /** The path within the repository of this revision. */
    @NotNull
    public final Path getPathKey() {
        return getUnresolvedId();
    }

    @NotNull
    public final Path getLocation() {
        return getNormalizedId();
    }

    /** The repository this revision belongs to. */
    public final ScanRepository getRepository() {
        return getTree().getRepository();
    }
}
