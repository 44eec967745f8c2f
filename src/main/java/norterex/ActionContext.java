package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What an action runs in: named values (e.g. "tools", "window") and the actions bound to their ids. */
public class ActionContext implements ActionProvider {
    @Nullable
    private final ActionContext parent;
    private final Map<String, Object> values = new HashMap<>();
    private final Map<ActionId, AppAction> actions = new HashMap<>();

    public ActionContext() {
        this(null);
    }

    public ActionContext(@Nullable ActionContext parent) {
        this.parent = parent;
    }

    public void put(@NotNull String key, @Nullable Object value) {
        values.put(key, value);
    }

    @Nullable
    public Object get(@NotNull String key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return parent != null ? parent.get(key) : null;
    }

    /** Binds the action to the id; a later binding of the same id replaces it. */
    public void bind(@NotNull AppAction action, @NotNull ActionId id) {
        actions.put(id, action);
    }

    @Nullable
    public AppAction getAction(@NotNull ActionId id) {
        final AppAction action = actions.get(id);
        if (action != null || parent == null) {
            return action;
        }
        return parent.getAction(id);
    }

    @Override
    @Nullable
    public AppAction getItem(@NotNull ActionId id) {
        return getAction(id);
    }

    /** Copies the values and bindings of the other context (its parents' included) into this one. */
    public void putAll(@NotNull ActionContext other) {
        if (other.parent != null) {
            putAll(other.parent);
        }
        values.putAll(other.values);
        actions.putAll(other.actions);
    }
}
