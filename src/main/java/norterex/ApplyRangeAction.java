/*
 * Menu action that copies one change range across to its counterpart in a diff view, in the
 * direction fixed when the action was created.
 */
package norterex;

final class ApplyRangeAction extends ToolbarAction {
    final boolean toRight;
    final DiffView diffView;
    final ChangeRange sourceRc;
    final ChangeRange destRc;

    ApplyRangeAction(String caption, boolean toRight, DiffView diffView, ChangeRange sourceRc, ChangeRange destRc) {
        super(caption);
        this.toRight = toRight;
        this.diffView = diffView;
        this.sourceRc = sourceRc;
        this.destRc = destRc;
    }

    @Override
    protected void run() {
        // With the ranges as ApplyActionFactory builds them, the left pane's range is passed
        // first, so the stored pair is swapped when applying leftward.
        if (this.toRight) {
            this.diffView.applyChange(this.sourceRc, this.destRc, true);
        } else {
            this.diffView.applyChange(this.destRc, this.sourceRc, false);
        }
    }
}
