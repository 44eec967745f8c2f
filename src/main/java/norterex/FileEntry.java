package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Pairs a work tree entry with its root. The getters delegate to the entry.
 */
class FileEntry {
  public FileEntry(WorkTreeEntry entry, WorkTreeRoot root) {
    this.entry = entry;
    this.root = root;
  }

  public EntryId getEntryId() {
    return entry.getId();
  }
  public boolean isTracked() {
    return entry.isTracked();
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

  public String getPath() {
    // If toFile returns null, String.valueOf yields the text "null" rather than failing.
    return String.valueOf(entry.getPath().toFile());
  }

  public String getRelativePath() {
    return entry.getRelativePath();
  }

  public boolean isFile() {
    File file = entry.getPath().toFile();
    // A null file, or one that is missing or a directory, reports false.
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
