package norterex;

/** The revision a scanned repository is at (opaque here; the scan passes none). */
public interface RevisionInfo {
}
