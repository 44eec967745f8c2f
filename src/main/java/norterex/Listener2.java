package norterex;

/** Told about each refresh of a Repository2; global is true for a refresh of the whole tree. */
public interface Listener2 {
    void beforeRefresh(Repository2 repository, boolean global);

    void duringRefresh(RepositoryAccess access, boolean global);

    void afterRefresh(RepositoryAccess access, boolean global);
}
