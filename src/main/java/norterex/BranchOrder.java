package norterex;

import java.util.Comparator;

public final class BranchOrder {
    /** Local branches before the others, each group by name. */
    public static final Comparator<BranchRef> DEFAULT = Comparator
            .comparing((BranchRef ref) -> !ref.isLocal())
            .thenComparing(BranchRef::getName, String.CASE_INSENSITIVE_ORDER);
}
