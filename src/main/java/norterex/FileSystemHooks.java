package norterex;

import java.io.File;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.Nullable;

/** What a status walk asks of the file system. */
public interface FileSystemHooks {
    boolean supportsSymlinks();

    boolean execute(Command cmd, @Nullable String input, @Nullable String dir, boolean utf8);

    FS getFS();

    boolean canSetExecutable(File dir);

    boolean canHardLink(File dir);
}
