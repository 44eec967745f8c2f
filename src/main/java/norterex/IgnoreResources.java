package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.Icon;

/** Texts and icons of the Ignore and Reveal Ignore File dialogs. */
public final class IgnoreResources {
    private static final Icon REVEAL = new Icon("revealIgnoreFile", null);

    @NotNull
    public static String nameLabel() {
        return "Ignore by name";
    }

    @NotNull
    public static String patternLabel() {
        return "Ignore by pattern";
    }

    @NotNull
    public static Icon revealIcon() {
        return REVEAL;
    }
}
