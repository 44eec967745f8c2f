/*
 * Gathers commit nodes with their tree, paths and parents, then hands them to a visitor in
 * topological order. addEntry fills the node's fields before storing it. process sorts the stored
 * nodes with TopoSort using those parents, records each node and its parents in the static visited
 * set, and stops at the first visit that returns false.
 */
package norterex;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ChangeCollector implements EntryCollector {

  private static final boolean checkDuplicates = Describer.debug;

  /**
   * Shared by all instances and not cleared by this class, so it keeps growing across process
   * calls.
   */
  public static final Set visited = new HashSet();

  @NotNull
  private final Set queued;
  @NotNull
  private final List entries;
  @NotNull
  private final NodeCache cache;

  public ChangeCollector(@NotNull JGitRepository repository) {
    queued = new HashSet();
    entries = new ArrayList();
    cache = repository.getNodeCache();
  }

  public boolean addEntry(@NotNull CommitNode node, String[][] paths, @NotNull List parents, boolean recurse) {

    NodeKey spec = NodeKeys.of(node);

    // in debug mode, each node may be added only once
    Assert.isTrue(!checkDuplicates || queued.add(spec));
    node.recursive = recurse;
    node.tree = TreeLoader.load(node, cache);
    node.paths = paths;
    // Array.newInstance uses the node's runtime class, so the parents become an array of that
    // subclass, such as OrderedNode[], which the array casts in the visitors require.
    node.parents = (CommitNode[]) parents.toArray((CommitNode[]) Array.newInstance(node.getClass(), parents.size()));
    entries.add(node);
    return true;
  }

  public void process(CommitNodeVisitor visitor) throws ProcessException {

    // ParentsProvider reads node.parents, so every node must have gone through addEntry before
    // process runs.
    List<CommitNode> nodes = TopoSort.sort(entries, new ParentsProvider(this));

    for (CommitNode node : nodes) {
      visited.add(NodeKeys.of(node));
      for (CommitNode parent : node.parents) {
        visited.add(NodeKeys.of(parent));
      }
      if (!visitor.visit(node, node.recursive, node.parents))
        break;
    }
  }

  @Override
  public boolean collect(@NotNull Object node, String[][] paths, @NotNull List parents, boolean recurse) {
    return addEntry((CommitNode) node, paths, parents, recurse);
  }
}
