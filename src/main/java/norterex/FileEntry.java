/*
 * Presents a work-tree entry as a file. The id, stat data and link target come from the wrapped
 * WorkTreeEntry, paths and names from the path in its id, and the work-tree root is kept
 * alongside. of() reads the entry from disk and takes the root from it.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

class FileEntry {
  public FileEntry(WorkTreeEntry entry, WorkTreeRoot root) {
    this.entry = entry;
    this.root = root;
  }

  public EntryId getEntryId() {
    return entry.getId();
  }
  public boolean isExecutable() {
    return entry.isExecutable();
  }
  public long getSize() {
    return entry.getSize();
  }
  public long getLastModified() {
    return entry.getLastModified();
  }
  public long getChangeTime() {
    return entry.getChangeTime();
  }

  /**
   * The path relative to the working tree.
   */
  public Path getPath() {
    return entry.getId().getPath();
  }

  public String getName() {
    return getPath().getName();
  }

  public String getDisplayPath() {
    return getPath().getPathString();
  }

  public static FileEntry of(File workTree, Path path) {
    WorkTreeEntry entry = WorkTreeEntry.read(workTree, path);
    return new FileEntry(entry, entry.getRoot());
  }

  public String getLinkTarget() {
    return entry.getLinkTarget();
  }

  public boolean isFile() {
    File file = entry.getPath().toFile();
    // False for a null File, a directory or a missing path.
    return file != null && file.isFile();
  }

  public WorkTreeRoot getRoot() {
    return root;
  }

  @NotNull
  private final WorkTreeEntry entry;
  @NotNull
  private final WorkTreeRoot root;

}
