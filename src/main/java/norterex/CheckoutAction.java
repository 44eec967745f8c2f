/*
 * A branch action in CHECKOUT mode, shown under the main menu's check-out label.
 */
package norterex;

public final class CheckoutAction extends BranchAction {
    public CheckoutAction(RepositoryState root, BranchView view, ViewState model, ScanSession session) {
        super(CheckoutTexts.label(), CHECKOUT, root, view, null);
    }
}
