package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Where a diff view lives: told when the view wrote a side of the file it compares, so the status of the repository can be refreshed. */
public interface CompareHost {

    /** The view staged, unstaged or changed the file at path in the working tree. */
    void sideChanged(@NotNull File workTree, @NotNull Path path);
}
