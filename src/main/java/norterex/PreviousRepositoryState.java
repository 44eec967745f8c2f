package norterex;

/** The state a scanned repository had before a rescan (opaque here; the scan passes none). */
public interface PreviousRepositoryState {
}
