package norterex;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/** Hands a scan's IndexFilter to the git-svn reader: the file system to open the repository with. */
public final class IndexFilterAdapter {
    @NotNull
    private final IndexFilter filter;

    public IndexFilterAdapter(@NotNull IndexFilter filter) {
        this.filter = filter;
    }

    @NotNull
    public FS getFileSystem() {
        return filter.getFileSystem();
    }
}
