package norterex;

// entry type
public enum EntryType {
  file, // a "file" entry in the current work tree, may be a directory or symlink
  /**
   * StatusNodeImpl.finalizeState picks this when the effective file mode is GITLINK.
   */
  submodule, // a "Git submodule"
}
