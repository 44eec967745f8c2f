/*
 * A fetch action under the Fetch More label that passes true as FetchAction's last argument.
 */
package norterex;

public final class RemoteFetchAction extends FetchAction {
    public RemoteFetchAction(RepositoryState root, BranchView view, Settings remoteConfig) {
        super(RemoteTexts.fetchMoreLabel(), root, view, true);
    }
}
