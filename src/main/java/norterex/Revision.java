package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Common view of a revision: its type, several path ids, its name, its tree reference and its
 * metadata, all declared non-null.
 */
public interface Revision {

    @NotNull
    ObjectType getType();

    @NotNull
    Path getId();

    @NotNull
    String getName();

    @NotNull
    Path getUnresolvedId();

    @NotNull
    Path getNormalizedId();

    @NotNull
    TreeRef getTree();

    /**
     * Returns the same value as getTree unless an implementation overrides it.
     */
    @NotNull
    default TreeRef getTreeRef() {
        return getTree();
    }

    @NotNull
    Metadata getMetadata();
}
