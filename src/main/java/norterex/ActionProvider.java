package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Supplies the action bound to an id, or null when there is none. */
public interface ActionProvider {
    @Nullable
    AppAction getItem(@NotNull ActionId id);
}
