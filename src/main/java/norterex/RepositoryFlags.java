package norterex;

/** Extra flags of a scanned repository (opaque here; the scan passes none). */
public interface RepositoryFlags {
}
