package norterex;

/** The builds of every repository. */
public class DeveloperAction extends BuildAction {
    public DeveloperAction(RepositoryState root, BranchView view) {
        super("Developer", 3, root, view);
    }
}
