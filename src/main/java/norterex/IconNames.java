package norterex;

import org.jetbrains.annotations.NotNull;

/** The names of the view icons. */
public final class IconNames {

    @NotNull
    public static String getOutputIcon() {
        return "output";
    }
}
