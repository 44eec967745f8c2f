/*
 * A branch action of kind PREVIEW, titled "Check Out with Preview" as passed through
 * Messages.withEllipsis.
 */
package norterex;

public final class PreviewAction extends BranchAction {
    public PreviewAction(RepositoryState root, BranchView view, ViewState model, ScanSession session) {
        super(Messages.withEllipsis("Check Out with Preview"), PREVIEW, root, view, null);
    }
}
