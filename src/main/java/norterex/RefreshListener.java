package norterex;

/** Told about each refresh of an AbstractRepositoryModel; global is true for a refresh of the whole tree. */
public interface RefreshListener {
    void beforeRefresh(AbstractRepositoryModel repository, boolean global);

    void duringRefresh(RepositoryAccess access, boolean global);

    void afterRefresh(RepositoryAccess access, boolean global);
}
