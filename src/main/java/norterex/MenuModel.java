package norterex;

import org.jetbrains.annotations.NotNull;

/** The log window's name for a menu definition. */
public class MenuModel extends MenuDefinition {
    public MenuModel(@NotNull String title) {
        super(title);
    }

    public void addAction(@NotNull ActionDescriptor action) {
        addAction((ActionId) action);
    }

    public void addGroup(@NotNull String name) {
        addPlaceholder(name);
    }
}
