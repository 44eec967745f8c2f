package norterex;

import org.jetbrains.annotations.NotNull;

/** The repository's own refs. */
public final class LocalRefSource extends RefSource {
    public LocalRefSource(@NotNull String name, @NotNull RepositoryLocation location) {
        super(name, location);
    }

    @Override
    public boolean isLocal() {
        return true;
    }

    /** A local source is no remote: callers check isLocal() first. */
    @Override
    public RemoteInfo asRemote() {
        throw new InvalidStateException();
    }

    @Override
    public LocalRefSource asLocal() {
        return this;
    }
}
