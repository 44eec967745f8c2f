package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The label registry of a window: per action id the item with its label, shortcut, icon and toolbar appearance. */
public final class ActionSet {
    private final Map<ActionId, ActionItem> items = new LinkedHashMap<>();

    @NotNull
    public ActionItem register(@NotNull ActionId id, @NotNull String label) {
        final ActionItem item = new ActionItem(id, label);
        items.put(id, item);
        return item;
    }

    @NotNull
    public ActionItem add(@NotNull ActionDescriptor action, @NotNull String label) {
        return register((ActionId) action, label);
    }

    @Nullable
    public ActionItem getItem(@NotNull ActionId id) {
        return items.get(id);
    }

    /** The items in registration order. */
    @NotNull
    public Collection<ActionItem> getItems() {
        return Collections.unmodifiableCollection(items.values());
    }
}
