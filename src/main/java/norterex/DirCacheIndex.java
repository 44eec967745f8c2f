/*
 * Wraps a JGit DirCache so that instance lookups by Path run under the wrapper's lock. Entries are
 * found by trying each byte encoding of the path. getEntry picks, among the stage entries of one
 * path, the first whose stage fits, and hasConflicts scans the index for any nonzero stage.
 */
package norterex;

import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.jetbrains.annotations.NotNull;

/**
 * Synchronized lookups in a DirCache.
 *
 * @noinspection UnusedDeclaration
 */
public class DirCacheIndex {
  /**
   * Returns the DirCache position of the path, or -1 when no encoding is found; two encodings that
   * are both found throw a ConfigException.
   */
  public static int findEntryIndex (@NotNull DirCache dirCache, Path nodePath) {
    // a path may have several byte encodings; more than one match is ambiguous
    byte[][] keys = PathEncoding.getEncodings(nodePath.getPathString(), true);
    int entryIndex = -1;
    for (byte[] key : keys) {
      int keyEntryIndex = dirCache.findEntry(key, key.length);
      if (keyEntryIndex >= 0) {
        if (entryIndex >= 0) {
          throw new ConfigException("Ambiguous path '" + nodePath + "' found in .git/index.");
        }
        entryIndex = keyEntryIndex;
      }
    }
    return entryIndex;
  }

  @NotNull
  public static DirCacheIndex wrap(@NotNull DirCache dirCache) {
    return new DirCacheIndex(dirCache);
  }

  DirCacheIndex(DirCache dirCache) {
    this.dirCache = dirCache;
  }

  public synchronized DirCacheEntry[] getEntriesWithin(@NotNull Path nodePath) {
    return dirCache.getEntriesWithin(nodePath.getPathString());
  }

  public synchronized DirCacheEntry getEntry(@NotNull Path nodePath, IndexStage assumeStage) {
    int index = findEntryIndex(dirCache, nodePath);
    if (index < 0) {
      // not found
      return null;
    }

    // nextEntry gives the position just past all entries with the same name, so the loop checks
    // only the stages of this path.
    int end = dirCache.nextEntry(index);
    while (index < end) {
      DirCacheEntry entry = dirCache.getEntry(index);
      // With a null stage the first entry for the path is returned.
      if (assumeStage != null && entry.getStage() != assumeStage.getValue()) {
        // ignore
      }
      else {
        return entry;
      }
      index++;
    }

    return null;
  }

  public synchronized boolean hasConflicts() {
    for (int i = 0; i < dirCache.getEntryCount(); ++i) {
      DirCacheEntry entry = dirCache.getEntry(i);
      // Stage 0 is a merged entry; any higher stage marks an unresolved conflict, so one such
      // entry is enough to answer true.
      if (entry.getStage() > 0) {
        return true;
      }
    }
    return false;
  }

  // expose the underlying DirCache
  public DirCache getDirCache() {
    return dirCache;
  }

  @NotNull
  private final DirCache dirCache;
}
