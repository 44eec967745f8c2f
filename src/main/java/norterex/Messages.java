package norterex;

import org.jetbrains.annotations.NotNull;

/** The user interface texts. */
public final class Messages {

    /** The text in the user's language. */
    @NotNull
    public static String localize(@NotNull String text) {
        return text;
    }

    /** Same as {@link #localize(String)}. */
    @NotNull
    public static String translate(@NotNull String text) {
        return localize(text);
    }

    /** The label of a menu item that opens a dialog, e.g. "Settings…". */
    @NotNull
    public static String withEllipsis(@NotNull String label) {
        return localize(label) + "\u2026";
    }

    @NotNull
    public static String getCloseLabel() {
        return localize("Close");
    }
}
