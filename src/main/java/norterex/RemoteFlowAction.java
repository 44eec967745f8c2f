/*
 * A push action titled Push Git-Flow Branches that passes FLOW to PushAction.
 */
package norterex;

public final class RemoteFlowAction extends PushAction {
    public RemoteFlowAction(ViewContext viewContext, RepositoryState root, BranchView view, Settings remoteConfig) {
        super("Push Git-Flow Branches", root, view, FLOW);
    }
}
