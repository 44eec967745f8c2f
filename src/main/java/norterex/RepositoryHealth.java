package norterex;

/** Problems found with a scanned repository (opaque here; the scan passes none). */
public interface RepositoryHealth {
}
