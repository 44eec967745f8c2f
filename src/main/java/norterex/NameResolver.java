/*
 * Turns an action id into its display name by passing it to ActionNames.getName with the owning
 * factory's menu bar and action set.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class NameResolver implements TextFormatter {

    NameResolver(MainMenuFactory owner) {
    
        this.owner = owner;
    }
    
    @Override
    @NotNull
    public String format(@NotNull ActionId key) {
        return ActionNames.getName(key, owner.menuBar, owner.actions);
    }
    
    final MainMenuFactory owner;
}
