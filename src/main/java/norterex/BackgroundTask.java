package norterex;

/** Another name for a repository job. */
public interface BackgroundTask extends RepositoryJob {
}
