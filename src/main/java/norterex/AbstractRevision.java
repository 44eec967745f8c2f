/*
 * Base for revisions that stores the ids, name, tree reference and depth given at construction.
 * Only the normalized id is normalized, and the object type is read from the tree reference.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRevision implements Revision {
    private final Path id;
    private final Path originalId;
    private final Path normalizedId;
    private final String name;
    private final TreeRef treeRef;
    private final int depth;

    protected AbstractRevision(
        Path id,
        Path originalId,
        Path normalizedId,
        String name,
        TreeRef treeRef,
        int depth   )
    {
        this.id = id;
        this.originalId = originalId;
        // The normalized id goes through NameUtil.normalize here, so subclasses may pass in an
        // unnormalized path.
        this.normalizedId = NameUtil.normalize(normalizedId);
        this.name = name;
        this.treeRef = treeRef;
        this.depth = depth;
    }

    @NotNull
    @Override
    public final Path getId() {
        return id;
    }

    @NotNull
    @Override
    public final String getName() {
        return name;
    }

    /**
     * Not final, unlike the other getters; it returns the id as it was given before resolution.
     */
    @NotNull
    @Override
    public Path getUnresolvedId() {
        return originalId;
    }

    @NotNull
    @Override
    public final Path getNormalizedId() {
        return normalizedId;
    }

    @NotNull
    @Override
    public final TreeRef getTree() {
        return treeRef;
    }

    @Override
    public final ObjectType getType() {
        return treeRef.getType();
    }

    @Override
    public final String toString() {
        // Renders as (id;originalId;treeRef) from the stored fields, followed by whatever
        // Describer adds for this revision.
        return "(" + id + ";" + originalId + ";" + treeRef + ")" + Describer.describe(this);
    }

    public final int getDepth() {
        return depth;
    }
}
