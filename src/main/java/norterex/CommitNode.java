/*
 * A RevCommit that also carries its TopoSort state and the fields ChangeCollector.addEntry sets:
 * the recurse flag, the parents array, the loaded tree and the path arrays.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

public class CommitNode extends RevCommit implements Sortable {

  private final SortState sortState;

  boolean recursive;
  CommitNode[] parents;
  Tree tree;
  String[][] paths;

  public CommitNode(ObjectId objectId) {
    super(objectId);
    sortState = new SortState();
  }

  @Override
  public SortState getState() {
    return sortState;
  }

  /**
   * Builds a new list on each call, with one entry per path array; paths must already have been
   * set by addEntry.
   */
  @NotNull
  public List getEntries() {
    List entries = new ArrayList();
    for (String[] path : paths) {
      entries.add(EntryFactory.create(path));
    }
    return entries;
  }

  @NotNull
  public Tree getFileTree() {
    return tree;
  }
}
