/*
 * Radio-style toolbar action that chooses whether changes apply to the right or to the left. One
 * instance is built per direction, and each stays checked only while the view's direction matches
 * its own.
 */
package norterex;

public final class ApplyStateAction extends ToolbarAction implements Refreshable {
    private final boolean toRight;
    private final DiffView diffView;

    public static ToolbarAction createApplyToRight(DiffView diffView) {
        return new ApplyStateAction(true, diffView);
    }

    public static ToolbarAction createApplyToLeft(DiffView diffView) {
        return new ApplyStateAction(false, diffView);
    }

    private ApplyStateAction(boolean toRight, DiffView diffView) {
        if (diffView == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.toRight = toRight;
        this.diffView = diffView;
        this.setCheckable(true);
        this.setRadio(true);
        // The fields are set before registering, so a refresh that reaches refresh() can already
        // read them; the next call sets the starting check mark.
        diffView.addRefreshListener(this);
        this.updateChecked();
    }

    @Override
    protected void run() {
        this.diffView.setApplyToRight(this.toRight);
    }

    @Override
    public void refresh() {
        this.updateChecked();
    }

    public void updateChecked() {
        this.setChecked(this.diffView.isApplyToRight() == this.toRight);
    }
}
