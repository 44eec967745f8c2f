package norterex;

import org.jetbrains.annotations.NotNull;

/** The base of a view's action set: an ActionRegistry that binds its actions into the given context (an ActionGroup is one). */
public abstract class AbstractActionSet extends ActionRegistry {
    protected AbstractActionSet(@NotNull ActionContext context) {
        super(context);
    }
}
