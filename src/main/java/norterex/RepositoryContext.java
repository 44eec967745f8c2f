package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;

/** A JGit repository with one object reader that all walks made from this context share. */
public final class RepositoryContext {
    @NotNull
    private final Repository repository;
    @NotNull
    private final ObjectReader reader;

    public RepositoryContext(@NotNull Repository repository) {
        this.repository = repository;
        this.reader = repository.newObjectReader();
    }

    @NotNull
    public Config getConfig() {
        return repository.getConfig();
    }

    @NotNull
    public ObjectReader getReader() {
        return reader;
    }

    /** A new walk without trees; it reads through the shared reader. */
    @NotNull
    public TreeWalk createTreeWalk() throws IOException {
        return new TreeWalk(repository, reader);
    }
}
