/*
 * Read view of one node in a status tree: its path and entry type, the tree and index modes and
 * ids, the index stage and stat data, the modification, the children, and a visited mark.
 */
package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface StatusNode extends IndexEntry {
  @NotNull EntryType getType ();

  // FileMode of tree entry, or null
  @Nullable
  FileMode getTreeMode ();

  // FileMode of index entry, or null
  @Nullable FileMode getIndexMode ();

  // Index entry Id
  @Nullable ObjectId getIndexId ();
  /**
   * Object id of the tree entry, or null.
   */
  @Nullable ObjectId getTreeId ();
  int getIndexStage ();

  @NotNull
  Path getNodePath ();

  @NotNull
  ModificationType getModification ();

  boolean isAssumeValid ();

  boolean isSkipWorktree ();

  long getIndexModificationTime ();

  long getIndexChangeTime ();

  int getIndexSize ();

  boolean hasModifiedChild ();

  @SuppressWarnings("unused")
  int getChildCount ();
  /**
   * The nodes directly below this one.
   */
  @NotNull
  StatusNode[] getChildren ();

  /**
   * The visited mark is the only state this view lets callers change, for traversals that mark
   * nodes.
   */
  boolean isVisited ();
  void setVisited (boolean visited);
}
