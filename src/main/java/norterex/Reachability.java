/*
 * Closed set of three singleton markers, NONE, DIRECT and INDIRECT, compared by identity, plus a
 * rule for merging a child's value into a running total.
 */
package norterex;

public final class Reachability {
    public static final Reachability NONE = new Reachability("none");
    public static final Reachability DIRECT = new Reachability("direct");
    public static final Reachability INDIRECT = new Reachability("indirect");
    private final String name;

    /**
     * Any non-NONE child turns the total into INDIRECT unless it is already DIRECT. For example,
     * combine(NONE, DIRECT) gives INDIRECT, combine(DIRECT, INDIRECT) gives DIRECT, and
     * combine(INDIRECT, NONE) gives INDIRECT.
     */
    public static Reachability combine(Reachability current, Reachability child) {
        if (child != NONE && current != DIRECT) {
            return INDIRECT;
        }
        return current;
    }

    private Reachability(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
