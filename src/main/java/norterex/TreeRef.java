package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One repository's part of the working-tree model: the repository rooted at id, nested in the parent's. */
public final class TreeRef {
    @NotNull
    private final Path id;
    @Nullable
    private final TreeRef parent;
    @NotNull
    private final AbstractRepositoryModel refresher;
    @NotNull
    private volatile ScanRepository repository;

    public TreeRef(@NotNull Path id, @Nullable TreeRef parent, @NotNull AbstractRepositoryModel refresher, @NotNull ScanRepository repository) {
        this.id = id;
        this.parent = parent;
        this.refresher = refresher;
        this.repository = repository;
    }

    /** The path of the repository root in the model. */
    @NotNull
    public Path getId() {
        return id;
    }

    /** The model this repository belongs to. */
    @NotNull
    public AbstractRepositoryModel getRefresher() {
        return refresher;
    }

    /** The model's node tree. */
    @NotNull
    public Tree getTree() {
        return refresher.getTree();
    }

    @NotNull
    public ScanRepository getRepository() {
        return repository;
    }

    /** Replaced by each scan, which re-reads the repository's state. */
    public void setRepository(@NotNull ScanRepository repository) {
        this.repository = repository;
    }

    @NotNull
    public ObjectType getType() {
        return repository;
    }

    @Override
    public String toString() {
        return "'" + id + "'";
    }
}
