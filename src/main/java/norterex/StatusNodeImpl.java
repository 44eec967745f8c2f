/*
 * Mutable node of a status tree that keeps a path's tree and index data, its modification and its
 * children, grouped by key name. Builders fill nodes through setTreeInfo, setIndexInfo and
 * setModification and link them with addChild. finalizeState must then run on the root, since it
 * derives the entry type, the children array and the modified and skip-worktree flags from the
 * leaves up. Lookups go through findChild for an exact name, getChild for a key held by one node,
 * and getChildrenByKey for every node sharing a key.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class StatusNodeImpl implements StatusNode {
  /**
   * The key path is only checked against keyName. The node stores keyName, which indexes it in the
   * parent's map, and a null parent marks the root.
   */
  public StatusNodeImpl (@NotNull Path nodePath, @NotNull Path key, @NotNull String name, @NotNull String keyName, StatusNodeImpl parent) {
    Assert.isTrue(!DebugFlags.extraChecks || (nodePath.getName().equals(name) && key.getName().equals(keyName)));
    modification = ModificationType.unchanged;
    this.nodePath = nodePath;
    this.name = name;
    this.key = keyName;
    this.parent = parent;
  }

  @Override
  public EntryType getType() {
    return type;
  }

  @Override
  public FileMode getTreeMode () {
    return treeMode;
  }

  @Override
  public FileMode getIndexMode () {
    return indexMode;
  }

  @Override
  public ObjectId getIndexId () {
    return indexId;
  }

  @Override
  public ObjectId getTreeId () {
    return treeId;
  }

  @Override
  public int getIndexStage() {
    return indexStage;
  }

  @Override
  public Path getNodePath() {
    return nodePath;
  }

  @Override
  public ModificationType getModification() {
    return modification;
  }

  @Override
  public boolean isAssumeValid() {
    return assumeValid;
  }

  @Override
  public long getIndexModificationTime() {
    return indexModificationTime;
  }

  @Override
  public long getIndexChangeTime() {
    return indexChangeTime;
  }

  @Override
  public int getIndexSize() {
    return indexSize;
  }

  @Override
  public boolean isSkipWorktree() {
    return skipWorktree;
  }

  @Override
  public boolean hasModifiedChild() {
    return hasModifiedChild;
  }

  @Override
  public int getChildCount() {
    return childCount;
  }

  @Override
  public StatusNodeImpl[] getChildren() {
    // Returns a copy, so callers can't change the node's array. Before finalizeState, or for a
    // leaf, the shared empty array is returned.
    return children != null ? Arrays.copyOf(children, children.length) : EMPTY_CHILDREN;
  }

  @Override
  public boolean isVisited() {
    return visited;
  }

  @Override
  public void setVisited(boolean visited) {
    this.visited = visited;
  }

  @Override
  public String toString () {
    return nodePath + " treeId=" + treeId + ";treeFileMode=" + treeMode + ";indexId=" + indexId + ";indexFileMode=" + indexMode + ";modification=" + modification;
  }

  @NotNull
  private final Path nodePath;
  /**
   * Null until finalizeState runs, and left null for a node found in neither the index nor the
   * tree.
   */
  private EntryType type;
  private FileMode indexMode;
  private FileMode treeMode;
  private ObjectId indexId;
  private ObjectId treeId;
  private int indexStage;
  private boolean assumeValid;
  private boolean skipWorktree;
  private long indexModificationTime;
  private long indexChangeTime;
  private int indexSize;
  private boolean hasModifiedChild;
  /**
   * Counts every added node, list members included, and sizes the children array.
   */
  private int childCount;
  /**
   * Built by finalizeState, and null until then or for a leaf.
   */
  private StatusNodeImpl[] children;
  /**
   * Traversal mark, left untouched by finalizeState.
   */
  private boolean visited;
  @NotNull
  private ModificationType modification;
  @NotNull
  private final String name;
  @NotNull
  private String key;
  /**
   * Maps a key name to either one node or a List of nodes whose exact names differ but share that
   * key; it is created on the first addChild.
   */
  private Map childrenByName;
  private final StatusNodeImpl parent;
  private static final StatusNodeImpl EMPTY_CHILDREN[] = new StatusNodeImpl[0];

  /**
   * The stat data (modification time, change time and size) is taken here as well, so this call
   * overwrites any earlier stat data.
   */
  void setIndexInfo (ObjectId indexId, FileMode indexMode, int indexStage, boolean assumeValid, boolean skipWorktree, long indexModificationTime, long indexChangeTime, int indexSize) {
    this.indexMode = indexMode;
    this.indexId = indexId;
    this.indexStage = indexStage;
    this.assumeValid = assumeValid;
    this.skipWorktree = skipWorktree;
    this.indexModificationTime = indexModificationTime;
    this.indexChangeTime = indexChangeTime;
    this.indexSize = indexSize;
  }

  void setTreeInfo (ObjectId treeId, FileMode treeMode) {
    this.treeMode = treeMode;
    this.treeId = treeId;
  }

  /**
   * Replaces only the stage, leaving the index id, mode and stat data as setIndexInfo set them.
   */
  public void setIndexStage (int stage) {
    indexStage = stage;
  }

  public void setModification (ModificationType modification) {
    this.modification = modification;
  }

  @SuppressWarnings("unchecked")
  public StatusNodeImpl findChild(String name, String key) {
    if (childrenByName == null) {
      return null;
    }
    Object child = childrenByName.get(key);
    if (child == null) {
      return null;
    }
    if (child instanceof StatusNodeImpl) {
      StatusNodeImpl childNode = (StatusNodeImpl)child;
      return childNode.name.equals(name) ? childNode : null;
    }
    for (StatusNodeImpl childNode : (List<StatusNodeImpl>)child) {
      if (childNode.name.equals(name)) {
        return childNode;
      }
    }
    return null;
  }

  // returns null if several entries share the key
  public StatusNodeImpl getChild (String key) {
    if (childrenByName == null) {
      return null;
    }
    Object child = childrenByName.get(key);
    if (child == null) {
      return null;
    }
    if (child instanceof StatusNodeImpl) {
      return (StatusNodeImpl)child;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public List getChildrenByKey(String key) {
    if (childrenByName == null) {
      return Collections.emptyList();
    }
    Object child = childrenByName.get(key);
    if (child == null) {
      return Collections.emptyList();
    }
    if (child instanceof StatusNodeImpl) {
      return Collections.singletonList((StatusNodeImpl)child);
    }
    else {
      return Collections.unmodifiableList((List)child);
    }
  }

  // returns true if child was added
  @SuppressWarnings({"unchecked", "RedundantSuppression"})
  public boolean addChild (StatusNodeImpl child) {
    Assert.isTrue(!DebugFlags.extraChecks || nodePath.isParentOf(child.nodePath));
    if (childrenByName == null) {
      childrenByName = new HashMap();
    }
    // put replaces the stored value with the new child, so any previous value has to be put back,
    // as a list, before the names are compared.
    Object previous = childrenByName.put(child.key, child);
    if (previous == null) {
      // first entry
      ++childCount;
      return true;
    }

    final List childList;
    // For example, a second name under a key turns the single stored node into a list of both
    // nodes and raises childCount to 2.
    if (previous instanceof Collection) {
      // already a list
      childList = (List)previous;
    }
    else {
      childList = new ArrayList();
      childList.add((StatusNodeImpl)previous);
    }

    childrenByName.put(child.key, childList);
    for (StatusNodeImpl childNode : (List<StatusNodeImpl>)childList) {
      // An equal name means the node already exists. The new node is not added and false is
      // returned, while the key keeps a list that holds the earlier node.
      if (childNode.name.equals(child.name)) {
        return false;
      }
    }
    childList.add(child);
    ++childCount;
    return true;
  }

  @Nullable
  public StatusNodeImpl getParent () {
    return parent;
  }

  @SuppressWarnings("unchecked")
  void finalizeState () {
    if (indexId == null && treeId == null) {
      // neither in index nor in tree
      type = null;
    }
    else {
      // The index mode wins when both exist, and a gitlink makes the node a submodule; for
      // example, a tree GITLINK with a regular-file index mode gives file.
      FileMode finalMode = indexId != null ? indexMode : treeMode;
      type = (finalMode == FileMode.GITLINK) ? EntryType.submodule : EntryType.file;
    }

    // A leaf keeps the skip-worktree flag from setIndexInfo and has no modified child.
    if (childCount == 0) {
      Assert.isTrue(childrenByName == null);
      hasModifiedChild = false;
      return;
    }

    hasModifiedChild = false;
    // For an inner node the flag is recomputed. It starts true except at the root and stays true
    // only if every child ends up skip-worktree, so children with true and false give false.
    skipWorktree = parent != null; // the root node itself is never skip-worktree
    children = new StatusNodeImpl[childCount];
    int index = 0;
    if (childrenByName != null) {
      // The children array follows HashMap iteration order, not name order.
      for (Object child : childrenByName.values()) {
        if (child instanceof StatusNodeImpl) {
          StatusNodeImpl childNode = (StatusNodeImpl)child;
          children[index++] = childNode;
          // Each child is finalized before its flags are read, so both flags roll up from the
          // leaves.
          childNode.finalizeState();
          hasModifiedChild |= childNode.modification != ModificationType.unchanged || childNode.hasModifiedChild;
          skipWorktree &= childNode.skipWorktree;
        }
        else {
          if (child instanceof List) {
            // several entries sharing the key
            for (StatusNodeImpl childNode : (List<StatusNodeImpl>)child) {
              children[index++] = childNode;
              childNode.finalizeState();
              hasModifiedChild |= childNode.modification != ModificationType.unchanged || childNode.hasModifiedChild;
              skipWorktree &= childNode.skipWorktree;
            }
          }
          else {
            throw new InvalidStateException();
          }
        }
      }
    }
    // Every counted child must have been placed in the array.
    Assert.isTrue(index == childCount);
  }
}
