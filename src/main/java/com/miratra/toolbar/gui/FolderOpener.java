package com.miratra.toolbar.gui;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/** Opens a folder in the system's file manager. */
public final class FolderOpener {

    /** Beeps when the system cannot open the folder. */
    public static void open(@NotNull String path, @NotNull Display display) {
        if (!Program.launch(path)) {
            display.beep();
        }
    }
}
