/*
 * Sorts nodes topologically with Kahn's algorithm. Each node's successors are its listed parents
 * and its predecessors are its listed children, so a node is emitted before every parent it has in
 * the list. The ready queue is ordered by list index, so among ready nodes the input order
 * decides.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Sorts nodes topologically.
 */
class TopoSort {

  public static List sort(List items, ParentsSource parentsSource) {
    int index = 0;

    Set itemSet = new HashSet();

    // reset the state and assign the indexes
    for (Sortable item : (List<Sortable>) items) {
      // A duplicate item fails this assertion.
      Assert.isTrue(itemSet.add(item));

      SortState state = item.getState();
      state.successors.clear();
      state.predecessors.clear();
      state.index = index++;
    }

    // link each node with those of its parents which are in the list
    for (Sortable item : (List<Sortable>) items) {
      SortState state = item.getState();

      for (Sortable parent : parentsSource.getParents(item)) {
        if (itemSet.contains(parent)) {
          SortState parentState = parent.getState();

          state.successors.add(parent);
          Assert.isTrue(!parentState.predecessors.contains(item));
          parentState.predecessors.add(item);
        }
      }
    }

    // The TreeSet hands out the ready node with the smallest index first; with nodes 3 and 1
    // ready, 1 is taken.
    Set queue = new TreeSet(new OrderComparator());

    // add roots (nodes with no predecessors)
    for (Sortable item : (List<Sortable>) items) {
      if (item.getState().predecessors.isEmpty()) {
        queue.add(item);
      }
    }

    List sortedItems = new ArrayList();

    while (!queue.isEmpty()) {
      Iterator iter = queue.iterator();
      Sortable item = (Sortable) iter.next();
      iter.remove();

      sortedItems.add(item);

      // Iterates over a copy because the loop removes from successors.
      for (Sortable successor : new ArrayList<Sortable>(item.getState().successors)) {
        item.getState().successors.remove(successor);
        successor.getState().predecessors.remove(item);

        if (successor.getState().predecessors.isEmpty()) {
          queue.add(successor);
        }
      }
    }

    // A cycle leaves nodes whose predecessors never empty, and this assertion then fails.
    Assert.isTrue(sortedItems.size() == items.size());
    return sortedItems;
  }
}
