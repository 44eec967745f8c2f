package norterex;

import org.eclipse.swt.SWT;

/**
 * The toolbar buttons hidden and the shortcuts changed in the Preferences, kept in the preferences.
 */
public final class ToolbarStore {
    static final String HIDDEN = "settings.toolbar.git";
    static final String SHORTCUTS = "settings.accelerators";
    PreferencesAction preferences;

    public boolean isHidden(ActionId id) {
        return (";" + Preferences.getString(HIDDEN, "") + ";").contains(";" + id + ";");
    }

    /**
     * Gives the items the customized shortcuts, which are kept as menus show them ("Ctrl+Shift+O").
     */
    public ToolbarStore bindTo(MainMenuFactory menus) {
        ActionTreeModel model = ActionTreeModel.decode(Preferences.getString(SHORTCUTS));
        for (ActionItem item : menus.getActions().getItems()) {
            String text = model.getAccelerator(item.getLabel());
            for (int i = 0; text != null && i < 16 * 160; i++) {
                int m = i / 160, k = i % 160, accelerator = (m & 1) * SWT.CTRL | (m >> 1 & 1) * SWT.ALT | (m >> 2 & 1) * SWT.SHIFT
                        | (m >> 3) * SWT.COMMAND | (k < 128 ? k : SWT.KEYCODE_BIT + k - 128);
                if (WindowMenus.acceleratorText(accelerator).equalsIgnoreCase(text)) {
                    item.setPlatformShortcut(accelerator);
                    text = null;
                }
            }
        }
        return this;
    }
}
