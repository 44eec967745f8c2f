package norterex;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The file trees of a repository's commits, loaded by TreeLoader, by tree id: commits with the same tree share one. */
public final class NodeCache {
    private static final int CAPACITY = 256;

    @NotNull
    private final Repository repository;
    private final Map<ObjectId, Tree> trees = new LinkedHashMap<>(16, 0.75f, true) {
    };

    public NodeCache(@NotNull Repository repository) {
        this.repository = repository;
    }

    @NotNull
    public Repository getRepository() {
        return repository;
    }

    @Nullable
    synchronized Tree get(@NotNull ObjectId treeId) {
        return trees.get(treeId);
    }

    synchronized void put(@NotNull ObjectId treeId, @NotNull Tree tree) {
        trees.put(treeId, tree);
    }
}
