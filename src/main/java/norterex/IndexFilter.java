package norterex;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/** Per-repository access a scan hands on: path resolution and the file system to use. */
public interface IndexFilter extends PathResolver {
    @NotNull
    FS getFileSystem();
}
