package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** Shows files in the system's file manager; a failure goes to {@link #onError}. */
public abstract class FileRevealer {
    private final FileManager fileManager;

    protected FileRevealer(@NotNull FileManager fileManager) {
        this.fileManager = fileManager;
    }

    /** Windows and macOS always have a file manager; elsewhere there is one in a desktop session. */
    public boolean isSupported() {
        String platform = SWT.getPlatform();
        if (platform.equals("win32") || platform.equals("cocoa")) {
            return true;
        }
        return isSet(System.getenv("XDG_CURRENT_DESKTOP")) || isSet(System.getenv("DESKTOP_SESSION"));
    }

    public void reveal(@NotNull File file) {
        try {
            if (!fileManager.reveal(file)) {
                onError(new IOException("No file manager could be started for " + file.getAbsolutePath() + "."), file);
            }
        } catch (RuntimeException e) {
            onError(new IOException(e.getMessage(), e), file);
        }
    }

    protected abstract void onError(@NotNull IOException exception, @NotNull File file);

    private static boolean isSet(String value) {
        return value != null && !value.isEmpty();
    }
}
