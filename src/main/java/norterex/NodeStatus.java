package norterex;

/** ScanState under the name the ancestor marking uses. */
public final class NodeStatus {
    public static final ScanState DEFAULT = ScanState.DEFAULT;
}
