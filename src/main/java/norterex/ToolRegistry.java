/*
 * Holds a window's tool actions: the status, sync and reset-status actions fixed at construction,
 * plus tools added through register and handed out read-only in the order added.
 * createToggleAction builds an action whose checked state follows a boolean preference; it reads
 * the stored value when built, and each trigger stores the new state and asks the given RefContext
 * to refresh.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The tools of a window: the actions shown at the "tools" placeholder of the Tools menu, the status and sync actions, and the edit actions it inherits. */
public class ToolRegistry extends EditActions {
    @NotNull
    private final AppAction statusAction;
    @NotNull
    private final AppAction syncAction;
    @NotNull
    private final AppAction resetStatusAction;
    /**
     * Duplicates are kept: registering one action twice lists it twice.
     */
    private final List<AppAction> tools = new ArrayList<>();

    public ToolRegistry(@NotNull AppAction statusAction, @NotNull AppAction syncAction, @NotNull AppAction resetStatusAction) {
        this.statusAction = statusAction;
        this.syncAction = syncAction;
        this.resetStatusAction = resetStatusAction;
    }

    public void register(@NotNull AppAction tool) {
        tools.add(tool);
    }

    /** The registered tools in registration order. */
    @NotNull
    public List<AppAction> getTools() {
        // A view, not a copy, so tools registered later also appear in a list obtained earlier.
        return Collections.unmodifiableList(tools);
    }

    @NotNull
    public AppAction getStatusAction() {
        return statusAction;
    }

    @NotNull
    public AppAction getSyncAction() {
        return syncAction;
    }

    @NotNull
    public AppAction getResetStatusAction() {
        return resetStatusAction;
    }

    @NotNull
    public AppAction createToggleAction(@NotNull String preference, @NotNull RefContext refs) {
        return new PreferenceToggle(preference, refs);
    }

    private static final class PreferenceToggle extends ToolbarAction {
        private final String preference;
        private final RefContext refs;

        PreferenceToggle(@NotNull String preference, @NotNull RefContext refs) {
            super(preference);
            this.preference = preference;
            this.refs = refs;
            setToggle(true);
            // An absent preference starts unselected; the value is read only here, so a toggle
            // built earlier won't show a change made through another one.
            setSelected(Preferences.getBoolean(preference, false));
        }

        @Override
        protected void execute() {
            // Toggle mode makes trigger flip the selection before execute runs, so this stores the
            // new state.
            Preferences.setBoolean(preference, isSelected());
            refs.refresh();
        }
    }
}
