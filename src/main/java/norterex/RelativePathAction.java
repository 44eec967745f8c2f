package norterex;

import org.jetbrains.annotations.NotNull;

/** Sets up the Copy Relative Path item of a window's menu. */
public final class RelativePathAction {

    /** Gives the item the Copy Relative Path shortcut, the same in every window. */
    public static void install(@NotNull ActionItem item) {
        item.setShortcut(CopyPathShortcut.MODIFIERS, CopyPathShortcut.KEY);
    }
}
