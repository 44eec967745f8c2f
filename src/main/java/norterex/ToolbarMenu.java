package norterex;

import org.jetbrains.annotations.NotNull;

/** A view's toolbar drop-down menu, built for the view in its context. */
public abstract class ToolbarMenu extends ActionView {
    @NotNull
    protected final ViewContext context;
    @NotNull
    protected final ViewOwner owner;
    @NotNull
    protected final ActionHandler handler;

    protected ToolbarMenu(@NotNull ViewContext context, @NotNull ViewOwner owner, @NotNull ActionHandler handler) {
        this.context = context;
        this.owner = owner;
        this.handler = handler;
    }
}
