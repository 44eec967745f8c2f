/*
 * Checkable action that mirrors a boolean preference stored under one key and pushes its value
 * into the diff view's option.
 */
package norterex;

public final class PreferenceToggleAction extends ToolbarAction {
    private final DiffView diffView;
    private final PreferenceStore prefs;
    private final String key;

    public PreferenceToggleAction(DiffView diffView, PreferenceStore preferences, String key) {
        if (diffView == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (preferences == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (key == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        this.diffView = diffView;
        this.prefs = preferences;
        this.key = key;
        this.setCheckable(true);
        // true is passed as the fallback for the read. The value read sets the check mark and is
        // applied to the view at once, so both agree from construction.
        var checked = preferences.getBoolean(this.key, true);
        this.setChecked(checked);
        diffView.setOptionEnabled(checked);
    }

    @Override
    protected void run() {
        // The current check state is saved first and then applied, so the preference and the view
        // stay in step.
        var checked = this.isChecked();
        this.prefs.setBoolean(this.key, checked);
        this.diffView.setOptionEnabled(checked);
    }
}
