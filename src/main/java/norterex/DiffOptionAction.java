package norterex;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * A check item of the Diff menu: switches one option of the diff view and keeps it in the
 * preferences under key. The stored value is applied when the action is created.
 */
public final class DiffOptionAction extends ToolbarAction {
    @NotNull
    private final String key;
    @NotNull
    private final Consumer<Boolean> option;

    public DiffOptionAction(@NotNull String title, @NotNull String key, boolean defaultValue, @NotNull Consumer<Boolean> option) {
        super(title);
        this.key = key;
        this.option = option;
        setCheckable(true);
        boolean checked = Preferences.getBoolean(key, defaultValue);
        setChecked(checked);
        option.accept(checked);
    }

    @Override
    protected void run() {
        Preferences.setBoolean(key, isChecked());
        option.accept(isChecked());
    }
}
