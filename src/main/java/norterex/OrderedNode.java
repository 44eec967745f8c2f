/*
 * Adds the bookkeeping Sequencer needs: the nodes this one still waits for, the nodes waiting on
 * it, its resolved children, its first parent and its enqueue order.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

public class OrderedNode extends CommitNode {

  @NotNull
  final List waiting;
  @NotNull
  final Set dependents;
  @NotNull
  final List children;
  OrderedNode firstParent;
  boolean visited;
  int order;

  public OrderedNode(ObjectId objectId) {
    super(objectId);
    waiting = new ArrayList();
    dependents = new HashSet();
    children = new ArrayList();
  }
}
