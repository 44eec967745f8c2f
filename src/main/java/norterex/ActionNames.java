/*
 * Builds a user-facing name for an action id from the window's menu path and its registered label.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Display names of action ids as the user finds them: the menu path and the item's label, e.g. "Changes > Fetch". */
public final class ActionNames {
    private static final String SEPARATOR = " > ";

    private ActionNames() {
    }

    /**
     * A registered label loses a trailing ellipsis, an unregistered id uses its name, and empty
     * menu titles are skipped; e.g. path ["Changes"] and label "Fetch..." give "Changes > Fetch",
     * while no path gives just "Fetch".
     */
    @NotNull
    public static String getName(@NotNull ActionId id, @NotNull MenuBar menuBar, @NotNull ActionSet registry) {
        final ActionItem item = registry.getItem(id);
        final String label = item != null ? stripEllipsis(item.getLabel()) : id.getName();
        final List<String> path = menuBar.findPath(id);
        if (path == null) {
            return label;
        }
        final StringBuilder name = new StringBuilder();
        for (String title : path) {
            if (!title.isEmpty()) {
                name.append(title).append(SEPARATOR);
            }
        }
        return name.append(label).toString();
    }

    /**
     * Removes one trailing "..." or one ellipsis character; other labels are returned unchanged.
     */
    @NotNull
    private static String stripEllipsis(@NotNull String label) {
        if (label.endsWith("...")) {
            return label.substring(0, label.length() - 3);
        }
        if (label.endsWith("\u2026")) {
            return label.substring(0, label.length() - 1);
        }
        return label;
    }
}
