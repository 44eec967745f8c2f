/*
 * Holds a comparator that orders log graph nodes by ascending getIndex.
 */
package norterex;

import java.util.Comparator;

public final class NodeComparators {
    /** The current row order. */
    public static final Comparator<AbstractLogGraph.Node> ORDER = Comparator.comparingInt(AbstractLogGraph.Node::getIndex);
}
