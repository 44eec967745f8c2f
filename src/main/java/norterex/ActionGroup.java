package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An ordered group of actions inside a tree of groups. */
public class ActionGroup extends ActionContext implements ActionGroupView {
    private final List<AppAction> actions = new ArrayList<>();

    public ActionGroup() {
        this(null);
    }

    public ActionGroup(@Nullable ActionGroup parent) {
        super(parent);
    }

    public void add(@NotNull AppAction action) {
        actions.add(action);
    }

    /** Adds an action that has no id of its own. */
    public void register(@NotNull AppAction action) {
        add(action);
    }

    @Override
    @NotNull
    public List<AppAction> getActions() {
        return Collections.unmodifiableList(actions);
    }

    @NotNull
    public Set<AppAction> toSet() {
        return new LinkedHashSet<>(actions);
    }
}
