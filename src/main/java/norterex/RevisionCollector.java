/*
 * Gathers the ids of the revisions the walk reaches from the root, optionally with their entries'
 * ids. It stores the state returned by visitAndUpdate so that the next call passes it back as the
 * flag.
 */
package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RevisionCollector {
    /**
     * Starts at NONE, so the first call passes NONE as the flag; each later call passes the state
     * returned by the one before.
     */
    private StateFlags state = StateFlags.NONE;

    public Set collectRevisions(RepositoryAccess access, boolean forceSelf, final boolean includeEntries) {
        final Set revisions = new HashSet();
        // Entry ids are added only when includeEntries is set.
        state = access.visitAndUpdate(Path.ROOT, (revision, entries, children, parent) -> {
            // The node's own id is added whenever the callback runs, and returning true lets the
            // walk go deeper.
            revisions.add(revision.getId());
            if (includeEntries) {
                for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                    revisions.add(((DatedRevision) iterator.next()).getId());
                }
            }
            return true;
        }, state, forceSelf, false);
        return revisions;
    }
}
