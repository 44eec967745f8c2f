/*
 * Builds the main window's popup in two passes: first MainMenuFactory lays out the main keys and
 * the menu keys with a separator between them, then that layout is copied into a new list that
 * keeps only ids the ActionProvider can resolve.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.common.gui.ActionList;
import com.miratra.common.gui.PopupFactory;

/** The popup of the main window: the main keys, then the menu keys, each id only when the provider has an action for it. */
final class MainPopupFactory implements PopupFactory {
    private final MainMenuFactory menus;
    private final ActionProvider provider;

    MainPopupFactory(@NotNull MainMenuFactory menus, @NotNull ActionProvider provider) {
        this.menus = menus;
        this.provider = provider;
    }

    @Override
    @NotNull
    public ActionList createMenu() {
        final ActionList layout = new ActionList();
        menus.addMainKeys(layout);
        layout.addSeparator();
        menus.addMenuKeys(layout);

        final ActionList popup = new ActionList();
        // A separator is held back until the next kept id, so the popup never starts or ends with
        // one and never shows two in a row; one seen while the popup is still empty is dropped.
        boolean separatorPending = false;
        for (MenuDefinition.Entry entry : layout.getEntries()) {
            if (entry.kind() == MenuDefinition.Kind.SEPARATOR) {
                separatorPending = !popup.getEntries().isEmpty();
            } else if (entry.actionId() != null && provider.getItem(entry.actionId()) != null) {
                if (separatorPending) {
                    popup.addSeparator();
                    separatorPending = false;
                }
                popup.add(entry.actionId());
            }
        }
        return popup;
    }
}
