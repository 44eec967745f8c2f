/*
 * Resolves paths for a repository through an optional file watcher, and resets an optional
 * repository monitor.
 */
package norterex;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.Nullable;

class GitStatusSource implements PathResolver {
  public GitStatusSource(Repository repo, StatusListener listener) {
    // A watcher exists only when the layout directory, found from the repository directory's
    // parent, is a directory.
    this.watcher = WorkTreeLayout.of(repo.getDirectory().getParentFile()).getDirectory().isDirectory() ? new FileWatcher() : null;
    try {
      // Bare repositories get no monitor, and any failure while creating one becomes a
      // ConfigException.
      this.monitor = !repo.isBare() ? RepositoryMonitor.create(repo, MonitorMode.DEFAULT, listener) : null;
    }
    catch (Exception exc) {
      throw new ConfigException(exc);
    }
  }

  @Override
  public ResolvedPath resolve(String path) {
    return PathResolution.resolve(path, watcher);
  }

  @Override
  public void reset() {
    if (monitor != null) {
      monitor.reset();
    }
  }

  @Nullable
  private final RepositoryMonitor monitor;
  @Nullable
  private final FileWatcher watcher;
}
