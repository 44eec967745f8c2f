/*
 * Wraps the text of one completion proposal, and toString returns that same text, so a widget that
 * prints its items shows it unchanged.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/** One proposal of a completion popup. */
public final class Completion {
    private final String text;

    public Completion(@NotNull String text) {
        this.text = text;
    }

    @NotNull
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
