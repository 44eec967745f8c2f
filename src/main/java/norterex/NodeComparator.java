/*
 * Singleton comparator that orders nodes by their paths using NameComparator; Node.accept and
 * NodeVisit use it when sorting is requested.
 */
package norterex;

import java.util.Comparator;

public class NodeComparator implements Comparator {
    public final static NodeComparator INSTANCE = new NodeComparator();

    private NodeComparator() {
    }

    public int compareNodes(Node a, Node b) {
        return NameComparator.INSTANCE.compare(a.getName(), b.getName());
    }

    @Override
    public int compare(Object a, Object b) {
        return compareNodes((Node) a, (Node) b);
    }
}
