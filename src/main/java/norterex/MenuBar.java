package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The menus of a window in order, and the dispatch of an item's id to the action bound to it. */
public final class MenuBar {
    /** Context key under which performAction passes the window the action was started from. */
    public static final String WINDOW = "window";

    private final List<MenuDefinition> menus = new ArrayList<>();
    private boolean finished;

    public void addMenu(@NotNull MenuDefinition menu) {
        if (finished) {
            throw new IllegalStateException("menu bar is finished");
        }
        menus.add(menu);
    }

    /** Marks the bar complete; no menu can be added afterwards. */
    public void finish() {
        finished = true;
    }

    @NotNull
    public List<MenuDefinition> getMenus() {
        return Collections.unmodifiableList(menus);
    }

    @Nullable
    public List<String> findPath(@NotNull ActionId id) {
        for (MenuDefinition menu : menus) {
            final List<String> path = findPath(menu, id);
            if (path != null) {
                return path;
            }
        }
        return null;
    }

    @Nullable
    private static List<String> findPath(@NotNull MenuDefinition menu, @NotNull ActionId id) {
        for (MenuDefinition.Entry entry : menu.getEntries()) {
            List<String> path = null;
            if (id.equals(entry.actionId())) {
                path = new ArrayList<>();
            } else if (entry.submenu() != null) {
                path = findPath(entry.submenu(), id);
            }
            if (path != null) {
                path.add(0, menu.getTitle());
                return path;
            }
        }
        return null;
    }

    public boolean performAction(@NotNull ActionId id, @NotNull ActionContext context, @Nullable Shell window) {
        final AppAction action = context.getAction(id);
        if (action == null) {
            return false;
        }
        context.put(WINDOW, window);
        action.trigger();
        return true;
    }
}
