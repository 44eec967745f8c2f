/*
 * Holds the main menu factory a window was built with and hands it out unchanged through its one
 * getter.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** The menu factories of a window. */
public final class MenuSet {
    private final MainMenuFactory mainMenuFactory;

    public MenuSet(@NotNull MainMenuFactory mainMenuFactory) {
        this.mainMenuFactory = mainMenuFactory;
    }

    public @NotNull MainMenuFactory getMainMenuFactory() {
        return mainMenuFactory;
    }
}
