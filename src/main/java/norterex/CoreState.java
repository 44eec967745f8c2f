package norterex;

/** The core settings that tell whether a repository has a working tree. */
public final class CoreState {
    private final boolean bare;
    private final boolean workTree;

    public CoreState(boolean bare, boolean workTree) {
        this.bare = bare;
        this.workTree = workTree;
    }

    public boolean isBare() {
        return bare;
    }

    public boolean hasWorkTree() {
        return workTree;
    }
}
