/*
 * Holds nodes back until everything they wait for is resolved, then hands them to the callback in
 * enqueue order. Each enqueue numbers the node and makes it wait for its parents. A recursive node
 * then becomes pending and moves into its dependents' children. Any other node is spliced out: its
 * dependents wait for its parents instead. Parents must be enqueued after their children.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.lib.AnyObjectId;
import org.jetbrains.annotations.NotNull;

public final class Sequencer implements CommitNodeVisitor {

  private final Callback handler;
  @NotNull
  private final List pending;
  private int sequence;

  public Sequencer(Callback handler) {
    this.handler = handler;
    this.pending = new ArrayList();
  }

  public boolean enqueue(OrderedNode node, boolean recurse, OrderedNode[] parents) throws ProcessException {

    node.visited = true;
    // Numbers start at 0 and rise by one per call, so the third node enqueued gets 2.
    node.order = sequence++;
    node.firstParent = parents.length > 0 ? parents[0] : null;

    // A non-recursive node may have at most one parent, so splicing it out replaces it with at
    // most one node.
    Assert.isTrue(recurse || parents.length <= 1);

    for (int i = 0; i < parents.length; i++) {
      OrderedNode parent = parents[i];

      Assert.isTrue(!parent.visited);
      // The first parent goes to the front of waiting, so index 0 always holds the first-parent
      // line.
      moveTo(Collections.singletonList(parent), node.waiting, i == 0);
      parent.dependents.add(node);
    }

    if (recurse) {
      OrderedLists.insert(pending, node, SequenceComparator.INSTANCE, false);

      // we have to clone as we'll remove nodes from dependents list
      for (OrderedNode d : new HashSet<OrderedNode>(node.dependents)) {
        // Each dependent must list this node as a wait. The node then moves into that dependent's
        // children, placed first if it is the dependent's first parent.
        Assert.isTrue(d.waiting.remove(node));
        node.dependents.remove(d);
        moveTo(Collections.singletonList(node), d.children, d.firstParent == node);
      }
    } else {
      // hand the node's dependents over to the nodes it waits for
      for (OrderedNode other : (List<OrderedNode>) node.waiting) {
        other.dependents.remove(node);
        other.dependents.addAll(node.dependents);
      }

      // in each dependent, replace the node by the nodes it waits for
      for (OrderedNode d : (Set<OrderedNode>) node.dependents) {
        // The node's own waits take its place, at the front if it stood first, and firstParent
        // follows the same substitution.
        int index = d.waiting.indexOf(node);
        Assert.isTrue(index >= 0);
        d.waiting.remove(index);
        moveTo(node.waiting, d.waiting, index == 0);
        if (d.firstParent == node) {
          d.firstParent = node.firstParent;
        }
      }
    }

    // pass on the pending nodes which no longer wait for anything
    while (pending.size() > 0) {
      // Because pending is ordered by sequence, the oldest node that still waits blocks every
      // later one.
      OrderedNode other = (OrderedNode) pending.get(0);
      if (!other.waiting.isEmpty())
        break;

      pending.remove(0);
      if (!handler.onReady(other, copyList(other.children)))
        return false;
    }

    return true;
  }

  @Override
  public OrderedNode create(AnyObjectId objectId) {
    return new OrderedNode(objectId.toObjectId());
  }

  private static List copyList(List other) {
    List copy = new ArrayList();

    for (OrderedNode node : (List<OrderedNode>) other) {
      copy.add(node);
    }

    return copy;
  }

  private static void moveTo(List items, List dest, boolean first) {
    dest.removeAll(items);

    if (first) {
      dest.addAll(0, items);
    } else {
      dest.addAll(items);
    }
  }

  @Override
  public boolean visit(CommitNode node, boolean recurse, CommitNode[] parents) throws ProcessException {
    return enqueue((OrderedNode) node, recurse, (OrderedNode[]) parents);
  }
}
