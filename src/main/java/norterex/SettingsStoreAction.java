package norterex;

import com.miratra.toolbar.gui.DialogContext;

/**
 * Customize: the Toolbar page of the window's Preferences, which keeps the hidden buttons under
 * ToolbarStore.HIDDEN.
 */
final class SettingsStoreAction extends ToolbarAction {
    private final ToolbarStore store;

    SettingsStoreAction(ToolbarStore store, String key, SettingsStore settingsStore, ActionGroup actions, MenuBar menuBar, ToolbarModel toolbar,
            DialogContext dialogs, UiContext ui, UiContext windowUi) {
        super("Customize");
        this.store = store;
    }

    @Override
    protected void execute() {
        store.preferences.show("Toolbar");
    }
}
