/*
 * A push action in BRANCH mode, titled "Push Branch", which pushes the local branch selected in
 * the view.
 */
package norterex;

/** Push Branch. */
public final class PreferencesPrimaryAction extends PushAction {
    public PreferencesPrimaryAction(RepositoryState root, RepositoryInfo repositoryInfo, BranchView view, ViewState model, ScanSession session) {
        super("Push Branch", root, view, BRANCH);
    }
}
