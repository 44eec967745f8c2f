/*
 * Singleton comparator ordering revisions by id through NameComparator; NodeVisit uses it to sort
 * entries.
 */
package norterex;

import java.util.Comparator;

public class RevisionComparator implements Comparator {
    public final static RevisionComparator INSTANCE = new RevisionComparator();

    private RevisionComparator() {
    }

    public int compareRevisions(Revision a, Revision b) {
        return NameComparator.INSTANCE.compare(a.getId(), b.getId());
    }

    @Override
    public int compare(Object a, Object b) {
        return compareRevisions((Revision) a, (Revision) b);
    }
}
