package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** The repository a journal shows, as the commands that change it need it. */
public interface Project {
    /** The working tree. */
    @NotNull
    File getDirectory();
}
