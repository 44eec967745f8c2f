package norterex;

import org.jetbrains.annotations.NotNull;

/** Key of an action: menu items, toolbar buttons, popup entries and registered actions meet through the same ActionId. */
public final class ActionId implements ActionDescriptor {
    @NotNull
    private final String name;

    public ActionId(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ActionId id && id.name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
