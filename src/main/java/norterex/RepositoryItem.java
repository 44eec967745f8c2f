package norterex;

/** An entry of a repository list; its value is the repository. */
public interface RepositoryItem {
    Object getValue();
}
