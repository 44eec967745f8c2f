/*
 * Singleton comparator that orders OrderedNodes by the number Sequencer assigns in enqueue, which
 * keeps the pending list in enqueue order.
 */
package norterex;

import java.util.Comparator;

class SequenceComparator implements Comparator {

  public static final SequenceComparator INSTANCE = new SequenceComparator();

  private SequenceComparator() {}

  public int compareOrder(OrderedNode first, OrderedNode second) {
    return Numbers.compare(first.order, second.order);
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareOrder((OrderedNode) o1, (OrderedNode) o2);
  }
}
