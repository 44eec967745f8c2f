package norterex;

public class ConditionalAction extends DiffViewAction {
    private final DiffView comparison;
    private final boolean enable;

    public ConditionalAction(DiffView comparison, boolean enable) {
        super(comparison);
        this.comparison = comparison;
        this.enable = enable;
    }

    @Override
    protected boolean isEnabled(ActionContext context) {
        // Enabling and running use the same flag, so step is offered only when canStep allows it.
        return this.comparison.canStep(this.enable);
    }

    @Override
    protected void perform(ActionContext context) {
        this.comparison.step(this.enable);
    }
}
