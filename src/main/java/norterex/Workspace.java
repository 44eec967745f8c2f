package norterex;

/** The set of repositories the window works on; passed to the repository actions. */
public interface Workspace {
}
