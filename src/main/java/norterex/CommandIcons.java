package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.toolbar.gui.Icon;

/** Icons of the commands' dialogs (no images are shipped). */
public final class CommandIcons {
    private static final Icon IGNORE = new Icon("ignore", null);

    @NotNull
    public static Icon ignoreIcon() { return IGNORE; }
}
