/*
 * The Edit Remote variant of RemoteAction, which prompts for an existing remote's URL.
 */
package norterex;

public final class RemoteListAction extends RemoteAction {
    public RemoteListAction(RepositoryState root, BranchView view) {
        super(RemoteTexts.editRemoteLabel(), root, view, EDIT);
    }
}
