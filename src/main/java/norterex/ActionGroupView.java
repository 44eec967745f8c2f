package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Read access to the actions of a group. */
public interface ActionGroupView {
    @NotNull
    List<AppAction> getActions();
}
