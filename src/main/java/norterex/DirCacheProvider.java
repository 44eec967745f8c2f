package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.dircache.DirCache;
import org.jetbrains.annotations.NotNull;

/**
 * Lazily reads the index file and caches its content.
 */
public class DirCacheProvider {
  @NotNull
  public static DirCacheProvider create(@NotNull File indexFile, @NotNull org.eclipse.jgit.util.FS fs) {
    return new DirCacheProvider(indexFile, fs) ;
  }

  public DirCacheProvider (File indexFile, org.eclipse.jgit.util.FS fs) {
    this.indexFile = indexFile;
    this.fs = fs;
  }

  public File getIndexFile() {
    return indexFile;
  }

  /**
   * The index is read on first use and again once the file changed. The lock lets concurrent
   * callers share a single read.
   */
  @NotNull
  public synchronized DirCacheIndex getCache() {
    if (cache == null || isOutdated()) {
      read();
    }
    return cache;
  }

  /**
   * True when the index file changed on disk since it was read (or can't be checked).
   */
  private boolean isOutdated() {
    try {
      return cache.getDirCache().isOutdated();
    }
    catch (IOException exc) {
      return true;
    }
  }

  /**
   * invalidate and reset both drop the cache, so the next getCache reads the file again.
   */
  public synchronized void invalidate () {
    cache = null;
  }

  public synchronized void reset () {
    cache = null;
  }

  private void read() {
    DirCache cache = new DirCache(indexFile, fs);
    try {
      cache.read();
    }
    catch (IOException exc) {
      // A read failure leaves the cache null, so the next getCache retries the read.
      throw new ConfigException(exc);
    }
    this.cache = new DirCacheIndex(cache);
  }

  @SuppressWarnings("UnusedAssignment")
  private static final Logger LOG = LogFactory.getLogger("norterex.index");

  @NotNull
  private final File indexFile;
  private final org.eclipse.jgit.util.FS fs;
  private DirCacheIndex cache;
}
