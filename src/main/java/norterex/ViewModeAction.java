package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * "View Mode": checked, the diff view shows its panes stacked, else side by side. The choice is
 * kept in the preferences.
 */
public final class ViewModeAction extends ToolbarAction implements ToggleGroupListener {
    private static final String KEY = "diff.stacked";

    @NotNull
    private final ToggleableState state;

    public ViewModeAction(@NotNull ToggleableState state) {
        super(DiffTexts.viewModeLabel());
        this.state = state;
        setTooltip(DiffTexts.viewModeTooltip());
        setCheckable(true);
        state.setSource(this);
        state.setChecked(Preferences.getBoolean(KEY, false));
    }

    @Override
    public void notifyGroupChanged(@NotNull ToggleGroup group) {
        setChecked(state.isChecked(true));
    }

    @Override
    protected void run() {
        Preferences.setBoolean(KEY, isChecked());
        state.setChecked(isChecked());
    }
}
