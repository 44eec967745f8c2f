package norterex;

/** The paths an index walk covers. */
public interface ScanRoot extends PathSelection {
}
