/*
 * Toolbar action bound to one side of a two-way toggle state: create binds the false side and
 * createInverted binds the true side. Building an action registers it as the state's source, and
 * running it selects its side. It can apply only while the base action allows it and its side is
 * checked.
 */
package norterex;

public final class GroupToggleAction extends ToolbarAction implements ToggleGroupListener {
    private final ToggleableState group;
    private final boolean right;

    public static ToolbarAction create(ToggleableState state) {
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            GroupToggleAction result = new GroupToggleAction(state, false);
            if (result == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
            } else {
                return result;
            }
        }
    }

    public static ToolbarAction createInverted(ToggleableState state) {
        if (state == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
        } else {
            GroupToggleAction result = new GroupToggleAction(state, true);
            if (result == null) {
                throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
            } else {
                return result;
            }
        }
    }

    private GroupToggleAction(ToggleableState state, boolean right) {
        this.group = state;
        this.right = right;
        this.group.setSource(this);
    }

    @Override
    public void notifyGroupChanged(ToggleGroup changedGroup) {
        this.updateState();
    }

    @Override
    protected boolean canApply() {
        // Both conditions must hold, and the group is not asked at all when the base check fails.
        return !super.canApply() ? false : this.group.isChecked(this.right);
    }

    @Override
    public void run() {
        this.group.setChecked(this.right);
    }
}
