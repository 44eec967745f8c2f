/*
 * RepositoryAccess handed to callers during a refresh or withAccess. Every method first asserts
 * that the session is still open, then forwards to the repository or its tree. The owning model
 * closes it with try-with-resources, after which any further call fails the open assertion.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class Session implements AutoCloseable, RepositoryAccess {
    /**
     * Set on construction and cleared by close; both checkOpen and close synchronize on this
     * session.
     */
    private boolean open;
    final AbstractRepositoryModel repository;

    public Session(AbstractRepositoryModel repository) {
        this.repository = repository;
        open = true;
    }

    @NotNull
    @Override
    public AbstractRepositoryModel getRepository() {
        checkOpen();
        return repository;
    }

    @Nullable
    @Override
    public ResolvedRevision getRevision(@NotNull Path name) {
        checkOpen();
        Node node = repository.tree.findNode(name, false);
        return node != null ? node.getRevision() : null;
    }

    @NotNull
    @Override
    public StateFlags visitAndUpdate(
        Path path,
        VisitCallback callback,
        @NotNull StateFlags flags,
        boolean forceSelf,
        boolean sorted
    ) {
        checkOpen();
        return repository.visitAndUpdate(path, callback, flags, forceSelf, sorted);
    }

    @Override
    public void runLocked(@NotNull Runnable runnable) {
        checkOpen();
        // Locks on the model's Tree object, which is a different monitor from refreshLock.
        synchronized (repository.tree) {
            runnable.run();
        }
    }

    private synchronized void checkOpen() {
        Assert.isTrue(open);
    }

    @Override
    public synchronized void close() {
        open = false;
    }
}
