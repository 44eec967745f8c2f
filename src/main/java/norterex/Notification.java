package norterex;

import org.jetbrains.annotations.NotNull;

/** A message for the bar of the Output view. */
public final class Notification {
    @NotNull
    private final String text;
    private final boolean error;

    public Notification(@NotNull String text, boolean error) {
        this.text = text;
        this.error = error;
    }

    @NotNull
    public String getText() {
        return text;
    }

    public boolean isError() {
        return error;
    }
}
