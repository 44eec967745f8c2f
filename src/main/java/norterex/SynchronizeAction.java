/*
 * A PullAction with the Synchronize label, whose last constructor argument is passed as true.
 */
package norterex;

public final class SynchronizeAction extends PullAction {
    public SynchronizeAction(RepositoryState root, BranchView view) {
        super(SynchronizeTexts.label(), root, view, true);
    }
}
