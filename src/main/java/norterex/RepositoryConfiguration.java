package norterex;

/** Per-repository configuration of a scanned repository (opaque here; the scan passes none). */
public interface RepositoryConfiguration {
}
