/*
 * Builds SWT menus and toolbars from model definitions. createMenuBar adds one cascade per model
 * menu and fills it through the recursive createMenu, which adds one widget per definition entry.
 * Each item created by createMenuItem is recorded in menuItems, and its action in shownActions;
 * toolbar actions are added to shownActions too. update() reads back every recorded item's state
 * and refreshes every shown action. It runs whenever a menu is shown and after an id-bound item
 * has performed its action, so enablement and check marks follow the actions' current state.
 */
package norterex;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A window's SWT menu bar and toolbars, built from its menu model; each item runs the action bound
 * to its id in the window's context and is enabled as the action says.
 */
final class WindowMenus {
    /**
     * Owner shell of every menu built here; id-bound items act on it, and placeholder window items
     * activate it.
     */
    private final Shell shell;
    /**
     * Supplies the menu definitions and performs id-bound actions through performAction.
     */
    private final MenuBar model;
    /**
     * Gives labels, accelerators and toolbar appearance per action id; an id without an item falls
     * back to its toString() and no accelerator.
     */
    private final ActionSet labels;
    /**
     * Resolves action ids to the actions that menu items and toolbar buttons show and enable.
     */
    private final ActionContext actions;
    /**
     * Actions listed where a menu definition has the "tools" placeholder.
     */
    private final List<AppAction> tools;
    /**
     * Every item created so far, so update() can refresh them; disposed items stay in the list and
     * are skipped.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Each shown action once, in first-shown order, so update() calls updateState once per action
     * even when it appears in a menu and on a toolbar.
     */
    private final Set<AppAction> shownActions = new LinkedHashSet<>();
    /** The toolbar buttons left out. */
    Predicate<ActionId> hidden = id -> false;

    WindowMenus(@NotNull Shell shell, @NotNull MenuBar model, @NotNull ActionSet labels, @NotNull ActionContext actions, @NotNull List<AppAction> tools) {
        this.shell = shell;
        this.model = model;
        this.labels = labels;
        this.actions = actions;
        this.tools = tools;
    }

    /**
     * One SWT.CASCADE item per model menu, titled from the definition, each with a drop-down built
     * by createMenu.
     */
    @NotNull Menu createMenuBar() {
        Menu bar = new Menu(shell, SWT.BAR);
        for (MenuDefinition definition : model.getMenus()) {
            MenuItem cascade = new MenuItem(bar, SWT.CASCADE);
            cascade.setText(definition.getTitle());
            cascade.setMenu(createMenu(definition, SWT.DROP_DOWN));
        }
        return bar;
    }

    /**
     * Entries become widgets in definition order. Submenus recurse, so nesting depth follows the
     * model.
     */
    @NotNull Menu createMenu(@NotNull MenuDefinition definition, int style) {
        Menu menu = new Menu(shell, style);
        for (MenuDefinition.Entry entry : definition.getEntries()) {
            switch (entry.kind()) {
                case SEPARATOR -> new MenuItem(menu, SWT.SEPARATOR);
                case SUBMENU -> {
                    MenuItem cascade = new MenuItem(menu, SWT.CASCADE);
                    cascade.setText(entry.submenu().getTitle());
                    cascade.setMenu(createMenu(entry.submenu(), SWT.DROP_DOWN));
                }
                case ACTION -> createMenuItem(menu, entry.actionId());
                case PLACEHOLDER -> {
                    // "tools" expands to one item per tool action. SWT treats '&' as the mnemonic
                    // marker, so "A&B" becomes "A&&B" to show a literal ampersand. Tool items
                    // carry no "id" data and no accelerator.
                    if ("tools".equals(entry.placeholder())) {
                        for (AppAction tool : tools) {
                            createMenuItem(menu, tool, String.valueOf(tool.getTitle()).replace("&", "&&"), 0);
                        }
                    } else {
                        // Any other placeholder name adds a single selected radio item titled with
                        // the shell's current text; choosing it brings this window to the front.
                        MenuItem window = new MenuItem(menu, SWT.RADIO);
                        window.setText(shell.getText());
                        window.setSelection(true);
                        window.addListener(SWT.Selection, e -> shell.forceActive());
                    }
                }
            }
        }
        // Refreshes all recorded items each time any menu opens, so items show the actions' state
        // at that moment.
        menu.addListener(SWT.Show, e -> update());
        return menu;
    }

    private void createMenuItem(@NotNull Menu menu, @NotNull ActionId id) {
        ActionItem item = labels.getItem(id);
        // An id unknown to the label set still gets an item, labelled with the id's toString() and
        // without a shortcut.
        String label = item != null ? item.getLabel() : id.toString();
        int accelerator = item != null ? item.getAccelerator() : 0;
        MenuItem menuItem = createMenuItem(menu, actions.getAction(id), label, accelerator);
        // The "id" data marks the item as model-driven. The generic listener added in the other
        // createMenuItem checks it, so the action runs only through performAction here and never
        // twice.
        menuItem.setData("id", id);
        menuItem.addListener(SWT.Selection, e -> {
            // A radio group also reports the item being deselected.
            if ((menuItem.getStyle() & SWT.RADIO) == 0 || menuItem.getSelection()) {
                // performAction may close the window, for example on exit, so update() runs only
                // while the shell is still alive.
                model.performAction(id, actions, shell);
                if (!shell.isDisposed()) {
                    update();
                }
            }
        });
    }

    private @NotNull MenuItem createMenuItem(@NotNull Menu menu, @Nullable AppAction action, @Nullable String label, int accelerator) {
        // Picks the widget style from the action. No action, or a non-selectable one, gives PUSH;
        // a selectable action gives RADIO if it is radio, otherwise CHECK.
        int style = action == null || !action.isSelectable() ? SWT.PUSH : action.isRadio() ? SWT.RADIO : SWT.CHECK;
        MenuItem menuItem = new MenuItem(menu, style);
        // SWT shows the text after a tab as the shortcut column, e.g. "Refresh\tCtrl+R". Without
        // an accelerator the label is used alone.
        menuItem.setText(accelerator != 0 ? label + "\t" + acceleratorText(accelerator) : String.valueOf(label));
        if (accelerator != 0) {
            menuItem.setAccelerator(accelerator);
        }
        // The action is stored as the item's default data; updateItem reads it back from there.
        menuItem.setData(action);
        if (action != null) {
            shownActions.add(action);
            // Items without "id" data (tool items) trigger their action directly. The check runs
            // at selection time because the caller sets "id" only after this returns.
            menuItem.addListener(SWT.Selection, e -> {
                if (menuItem.getData("id") == null) {
                    action.trigger();
                }
            });
        }
        menuItems.add(menuItem);
        // Sets the initial enabled and selected state, so the item is correct before the first
        // update().
        updateItem(menuItem);
        return menuItem;
    }

    private static void updateItem(@NotNull MenuItem menuItem) {
        AppAction action = (AppAction) menuItem.getData();
        // An item without an action is always disabled. Selection is touched only for selectable
        // actions, so push items keep SWT's default.
        menuItem.setEnabled(action != null && action.isEnabled());
        if (action != null && action.isSelectable()) {
            menuItem.setSelection(action.isSelected());
        }
    }

    /**
     * Reads the enabled and selected states of the menu items' and toolbar buttons' actions again.
     */
    void update() {
        for (MenuItem menuItem : menuItems) {
            if (!menuItem.isDisposed()) {
                updateItem(menuItem);
            }
        }
        // Runs after the item loop, so each shown action also recomputes its own state, including
        // toolbar-only actions that have no menu item.
        for (AppAction action : shownActions) {
            action.updateState();
        }
    }

    /**
     * A toolbar of the model's buttons, labelled as the model's items say.
     */
    @NotNull com.miratra.toolbar.gui.Toolbar createToolbar(@NotNull Composite parent, @NotNull ToolbarModel toolbarModel) {
        // Separators pass their stretching flag to the toolbar. Entries are skipped when hidden()
        // accepts the id or the id's action is not a ToolbarAction. hidden must therefore be set
        // before this is called.
        com.miratra.toolbar.gui.Toolbar toolbar = new com.miratra.toolbar.gui.Toolbar(parent, true, true);
        for (ToolbarModel.Entry entry : toolbarModel.getEntries()) {
            if (entry.isSeparator()) {
                toolbar.addSeparator(entry.stretching());
            } else if (!hidden.test(entry.actionId()) && actions.getAction(entry.actionId()) instanceof ToolbarAction action) {
                ActionItem item = labels.getItem(entry.actionId());
                // Toolbar label and tooltip override the action's own only when the item declares
                // a toolbar appearance.
                if (item != null && item.hasToolbarAppearance()) {
                    action.setLabel(item.getToolbarLabel());
                    action.setTooltip(item.getTooltip());
                }
                toolbar.addAction(action);
                shownActions.add(action);
            }
        }
        // Lays out once after all buttons are added, so sizes are computed with every entry
        // present.
        toolbar.layout(true);
        return toolbar;
    }

    /** The text of a shortcut as menus show it, e.g. "Ctrl+Shift+F5". */
    static @NotNull String acceleratorText(int accelerator) {
        StringBuilder text = new StringBuilder();
        // Modifiers are appended in a fixed order (Ctrl, Alt, Shift, Cmd), whatever order the bits
        // were combined in.
        if ((accelerator & SWT.CTRL) != 0) {
            text.append("Ctrl+");
        }
        if ((accelerator & SWT.ALT) != 0) {
            text.append("Alt+");
        }
        if ((accelerator & SWT.SHIFT) != 0) {
            text.append("Shift+");
        }
        if ((accelerator & SWT.COMMAND) != 0) {
            text.append("Cmd+");
        }
        // Strips the modifier bits, leaving the key code.
        int key = accelerator & SWT.KEY_MASK;
        // The arithmetic relies on the SWT function-key constants F1 to F20 being consecutive,
        // e.g. SWT.F5 gives 5 - 1 + 1, so "F5".
        if (key >= SWT.F1 && key <= SWT.F20) {
            text.append('F').append(key - SWT.F1 + 1);
        } else {
            text.append(switch (key) {
                case SWT.ARROW_UP -> "Up";
                case SWT.ARROW_DOWN -> "Down";
                case SWT.ARROW_LEFT -> "Left";
                case SWT.ARROW_RIGHT -> "Right";
                case SWT.INSERT -> "Insert";
                case SWT.DEL -> "Delete";
                case SWT.BS -> "Backspace";
                case SWT.ESC -> "Esc";
                case SWT.CR -> "Enter";
                case SWT.TAB -> "Tab";
                case SWT.PAGE_UP -> "Page Up";
                case SWT.PAGE_DOWN -> "Page Down";
                case SWT.HOME -> "Home";
                case SWT.END -> "End";
                case ' ' -> "Space";
                // Plain character keys are shown upper-case, so 'r' with Ctrl gives "Ctrl+R".
                default -> String.valueOf(Character.toUpperCase((char) key));
            });
        }
        return text.toString();
    }
}
