package norterex;

/** Scan state of a directory revision. */
public enum ScanState {
    /** A repository root that has not been scanned yet. */
    INITIAL,
    /** Scanned, or reached by a scan without a state of its own. */
    DEFAULT,
    /** An ignored directory whose content is not scanned; it holds no entries. */
    EXCLUDED
}
