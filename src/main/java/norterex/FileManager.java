package norterex;

import java.io.File;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;

/** Shows files in the system's file manager and opens them with their program. */
public class FileManager {

    /** Opens the folder holding the file; false when the system has no program for it. */
    public boolean reveal(@NotNull File file) {
        File folder = file.isDirectory() ? file : file.getParentFile();
        return folder != null && Program.launch(folder.getAbsolutePath());
    }

    public boolean open(@NotNull File file) {
        return Program.launch(file.getAbsolutePath());
    }
}
