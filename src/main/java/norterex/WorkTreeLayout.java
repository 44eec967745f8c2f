package norterex;

import java.io.File;

import org.eclipse.jgit.lib.Constants;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Where a working tree keeps its repository: the ".git" entry in its top directory. */
public final class WorkTreeLayout {
    @Nullable
    private final File workTree;
    @NotNull
    private final String dotGitName;

    private WorkTreeLayout(@Nullable File workTree, @NotNull String dotGitName) {
        this.workTree = workTree;
        this.dotGitName = dotGitName;
    }

    /** The layout without a working tree; getDirectory() is then relative. */
    static WorkTreeLayout standard() {
        return new WorkTreeLayout(null, Constants.DOT_GIT);
    }

    @NotNull
    public static WorkTreeLayout of(@NotNull File workTree) {
        return new WorkTreeLayout(workTree, Constants.DOT_GIT);
    }

    @NotNull
    public String getDotGitName() {
        return dotGitName;
    }

    /** The ".git" entry of the working tree (a directory, or a file pointing elsewhere). */
    @NotNull
    public File getDirectory() {
        return workTree != null ? new File(workTree, dotGitName) : new File(dotGitName);
    }
}
