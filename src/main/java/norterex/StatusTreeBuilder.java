package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the status tree from Path.ROOT. current caches the last parent so that sibling insertions
 * skip the walk from the root.
 */
class StatusTreeBuilder {
  public StatusTreeBuilder() {
    root = new StatusNodeImpl(Path.ROOT, Path.ROOT, "", "", null);
  }

  // adds the entry below its parent path, reusing the last parent when possible
  @NotNull
  public StatusNodeImpl insertEntry(@NotNull Path path, @NotNull Path parentPath, @NotNull String name, @NotNull Path key, @NotNull String keyName) {
    Assert.isTrue(!DebugFlags.extraChecks || parentPath.isParentOf(path));
    Assert.isTrue(!DebugFlags.extraChecks || Path.createChild(parentPath, name).equals(path));
    Assert.isTrue(!DebugFlags.extraChecks || key.getName().equals(keyName));
    // Fast path used when the parent equals the previous insertion's parent. The entry is looked
    // up or added directly there.
    if (current != null && current.getNodePath().equals(parentPath)) {
      StatusNodeImpl child = current.findChild(name, keyName);
      if (child == null) {
        child = new StatusNodeImpl(path, key, name, keyName, current);
        current.addChild(child);
      }
      return child;
    }
    StatusNodeImpl node = findOrCreate(path, key, root);
    // remember the parent for following insertions
    current = node.getParent();
    return node;
  }

  // adds the entry and all missing ancestors
  @NotNull
  public StatusNodeImpl insertPath(@NotNull Path path, @NotNull Path key) {
    final StatusNodeImpl result = findOrCreate(path, key, root);
    // remember the parent for following insertions
    current = result.getParent();
    return result;
  }

  /**
   * nativePath holds exact names and keyPath holds keys, one per level, so both arrays need the
   * same length. An empty path visits the root as an exact match.
   */
  public void walkPaths (@NotNull String[] nativePath, @NotNull String[] keyPath, NodeVisitor visitor) {
    if (nativePath.length == 0) {
      visitor.visit(root, true);
    }
    else {
      walk(nativePath, keyPath, 0, root, visitor, true);
    }
  }

  /**
   * Must run before getChildren or forEachNode can see any children.
   */
  public void finish () {
    root.finalizeState();
  }

  public void forEachNode (NodeProcessor action) {
    visit(root, action);
  }

  private void walk (@NotNull String[] nativePath, @NotNull String[] keyPath, int index, StatusNodeImpl current, NodeVisitor visitor, boolean exact) {
    if (index == nativePath.length) {
      visitor.visit(current, exact);
      return;
    }
    StatusNodeImpl nativeNode = current.findChild(nativePath[index], keyPath[index]);
    String keyName = keyPath[index];
    StatusNodeImpl keyNode = current.getChild(keyName);
    if (keyNode != null) {
      // a single node has this key
      if (nativeNode != null) {
        Assert.isTrue(nativeNode == keyNode);
        walk(nativePath, keyPath, ++index, nativeNode, visitor, exact);
      }
      else {
        // the key matches but the name differs: not an exact match
        walk(nativePath, keyPath, ++index, keyNode, visitor, false);
      }
    }
    else {
      // several nodes share the key
      index++;
      List<StatusNodeImpl> keyChildren = current.getChildrenByKey(keyName);
      for (StatusNodeImpl child : keyChildren) {
        // A child stays exact only if it is the node with the native name. An unknown key yields
        // an empty list, so nothing is visited.
        walk(nativePath, keyPath, index, child, visitor, exact && child == nativeNode);
      }
    }
  }

  private void visit (StatusNodeImpl node, NodeProcessor action) {
    action.process(node);
    for (StatusNodeImpl child : node.getChildren()) {
      visit(child, action);
    }
  }

  @NotNull
  private static StatusNodeImpl findOrCreate (@NotNull Path path, @NotNull Path key, @NotNull StatusNodeImpl root) {
    if (path.isRoot()) {
      return root;
    }
    StatusNodeImpl parent = findOrCreate(path.getParent(), key.getParent(), root);
    String name = path.getName();
    String keyName = key.getName();
    StatusNodeImpl node = parent.findChild(name, keyName);
    if (node == null) {
      node = new StatusNodeImpl(path, key, name, keyName, parent);
      parent.addChild(node);
    }
    return node;
  }

  @NotNull
  private final StatusNodeImpl root;
  private StatusNodeImpl current;
}
