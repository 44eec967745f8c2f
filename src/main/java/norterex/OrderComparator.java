/*
 * Orders Sortable items by the index TopoSort assigns; in debug mode, equal indexes are asserted
 * to belong to the very same object.
 */
package norterex;

import java.util.Comparator;

final class OrderComparator implements Comparator {

  public int compareOrder(Sortable first, Sortable second) {
    int delta = Numbers.compare(first.getState().index, second.getState().index);

    if (delta == 0 && (Describer.isDebug() || Describer.debug)) {
      Assert.isTrue(first == second);
    }

    return delta;
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareOrder((Sortable) o1, (Sortable) o2);
  }
}
