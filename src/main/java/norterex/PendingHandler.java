/*
 * When a node becomes ready, removes history entries from the front up to and including that
 * node's own entry, then passes them, together with the node and its children, to the
 * BatchHandler. If the node's key is not in the history, the whole history is drained.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PendingHandler implements Callback {

  final BatchHandler handler;
  final HistoryCollector owner;

  PendingHandler(HistoryCollector owner, BatchHandler handler) {
    this.owner = owner;
    this.handler = handler;
  }

  @Override
  public boolean onReady(OrderedNode node, List items) throws ProcessException {
    NodeKey spec = NodeKeys.of(node);
    List list = new ArrayList();

    Iterator iter = owner.history.iterator();
    while (iter.hasNext()) {
      CommitInfo commitInfo = (CommitInfo) iter.next();
      list.add(commitInfo);
      iter.remove();

      if (commitInfo.getCommit().equals(spec))
        break;
    }

    return handler.handle(node, items, list);
  }
}
