package norterex;

/** Listener for changes of a scanned repository (opaque here; the scan passes none). */
public interface RepositoryListener {
}
