/*
 * Action that steps the diff view one change forward or backward. It is enabled only while the
 * view reports that such a step is possible in its direction.
 */
package norterex;

public class ConditionalAction extends DiffViewAction {
    private final DiffView comparison;
    private final boolean forward;

    public ConditionalAction(DiffView comparison, boolean forward) {
        super(comparison);
        this.comparison = comparison;
        this.forward = forward;
    }

    @Override
    protected boolean isEnabled(ActionContext context) {
        return this.comparison.canStep(this.forward);
    }

    @Override
    protected void perform(ActionContext context) {
        this.comparison.step(this.forward);
    }
}
