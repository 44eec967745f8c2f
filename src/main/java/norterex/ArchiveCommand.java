package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ArchiveCommand extends FileCommand {
    @NotNull
    private final File gitDir;

    public ArchiveCommand(@NotNull File directory, @NotNull WalkProvider walkProvider, @NotNull File gitDir) {
        super(directory, walkProvider);
        this.gitDir = gitDir;
    }

    public void archive(@NotNull String treeish, @NotNull File target, @Nullable String prefix, @NotNull CommandListener listener) {
        List<String> args = new ArrayList<>();
        args.add("--output=" + target.getAbsolutePath());
        if (prefix != null) {
            args.add("--prefix=" + prefix);
        }
        args.add(treeish);
        run("archive", args, listener);
    }

    @NotNull
    public File getGitDir() {
        return gitDir;
    }
}
