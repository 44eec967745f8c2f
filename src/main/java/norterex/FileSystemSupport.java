/*
 * Adapts a BaseFileSystem to FileSystemHooks. Command execution and the JGit FS come from the
 * delegate, and a ProcessException is rethrown as whatever Exceptions.translate returns. Symlink
 * support is always reported. The two capability checks probe a directory with temporary files and
 * report false, after logging a warning, when the probe throws.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileSystemSupport implements FileSystemHooks {

  private static final Logger LOG = LogFactory.getLogger("norterex.svn");

  @NotNull private final BaseFileSystem delegate;

  public FileSystemSupport(@NotNull BaseFileSystem delegate) {
    this.delegate = delegate;
  }

  @Override
  public boolean supportsSymlinks() {
    return true;
  }

  @Override
  public boolean execute(Command cmd, @Nullable String input, @Nullable String dir, boolean utf8) {
    try {
      return delegate.execute(cmd.getArgs(), input, dir, utf8);
    } catch (ProcessException e) {
      throw Exceptions.translate(e);
    }
  }

  @Override
  public FS getFS() {
    return delegate.getFS();
  }

  @Override
  public boolean canSetExecutable(File dir) {

    // Precondition: dir must be an existing directory.
    Assert.isTrue(dir.isDirectory());

    try {
      File temp = TempFiles.createTempFile("norterex", null, dir);
      // Both calls must succeed, so a file system that accepts the flag but does not keep it
      // reports false.
      boolean supported = FileUtil.setExecutable(temp, true) && FileUtil.isExecutable(temp);
      TempFiles.delete(temp);
      return supported;
    } catch (IOException | ProcessException e) {
      LOG.warn(e.getMessage(), e);
      return false;
    }
  }

  @Override
  public boolean canHardLink(File dir) {

    Assert.isTrue(dir.isDirectory());

    File src = null;
    File dest = null;
    try {
      src = TempFiles.createTempFile("norterex", null, dir);
      dest = TempFiles.createTempFile("norterex", null, dir);
      // The second temp file only reserves a unique name; deleting it leaves that name free for
      // createLink.
      TempFiles.delete(dest);

      Files.createLink(dest.toPath(), src.toPath());
      // isSameFile checks that both names now resolve to one file.
      return Files.isSameFile(dest.toPath(), src.toPath());
    } catch (IOException | InvalidPathException | UnsupportedOperationException e) {
      LOG.warn(e.getMessage(), e);
      return false;
    } finally {
      // The probe files go in every case, a failed link included.
      TempFiles.delete(dest);
      TempFiles.delete(src);
    }
  }
}
