package norterex;

import org.jetbrains.annotations.NotNull;

/** Where refs come from: the local repository or one of its remotes, as seen from a repository location. */
public abstract class RefSource {
    @NotNull
    private final String name;
    @NotNull
    private final RepositoryLocation location;

    protected RefSource(@NotNull String name, @NotNull RepositoryLocation location) {
        this.name = name;
        this.location = location;
    }

    @NotNull
    public String getName() {
        return name;
    }

    public abstract boolean isLocal();

    /** Only for a source that is not local. */
    public abstract RemoteInfo asRemote();

    /** Only for a local source. */
    public abstract LocalRefSource asLocal();
}
