/*
 * Records each visited commit as a CommitInfo and forwards it to a Sequencer whose ready callback
 * is a PendingHandler over this history. That handler drains the history up to each ready node, so
 * the history holds only commits not yet handed on. When enqueue returns false, the remainder is
 * dropped. replay visits whatever is left, in insertion order.
 */
package norterex;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jgit.lib.AnyObjectId;
import org.jetbrains.annotations.NotNull;

public final class HistoryCollector implements CommitNodeVisitor {

  @NotNull
  final List history;
  private final Sequencer sorter;

  public HistoryCollector(@NotNull BatchHandler handler) {
    history = new LinkedList();
    sorter = new Sequencer(new PendingHandler(this, handler));
  }

  public boolean push(OrderedNode node, boolean recurse, OrderedNode[] parents) throws ProcessException {
    history.add(CommitInfo.of(node, parents));
    boolean result = sorter.enqueue(node, recurse, parents);

    if (!result) {
      history.clear();
    }

    return result;
  }

  @Override
  public OrderedNode create(AnyObjectId objectId) {
    return sorter.create(objectId);
  }

  public void replay(CommitVisitor collector) throws OperationCancelledException {
    for (CommitInfo pair : (List<CommitInfo>) history) {
      collector.visit(pair, null);
    }
  }

  @Override
  public boolean visit(CommitNode node, boolean recurse, CommitNode[] parents) throws ProcessException {
    // The casts need OrderedNode instances and an OrderedNode[] array, as produced by create.
    return push((OrderedNode) node, recurse, (OrderedNode[]) parents);
  }
}
