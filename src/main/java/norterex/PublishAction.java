/*
 * A PUBLISH-mode push, applicable only when Remotes gives a branch but no remote.
 */
package norterex;

public final class PublishAction extends PushAction {
    public PublishAction(RepositoryState root, BranchView view, ScanSession session, TextFormatter formatter) {
        super("Publish Branch", root, view, PUBLISH);
    }
}
