package norterex;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Called per visited node with its entries and its children's revisions; false skips the node's descendants. */
@FunctionalInterface
public interface VisitCallback {
    boolean visit(ResolvedRevision revision, List entries, List children, @Nullable ResolvedRevision parent);
}
