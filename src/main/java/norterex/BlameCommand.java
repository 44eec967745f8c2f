package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlameCommand extends LocationCommand {

    public BlameCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    /**
     * "git blame --line-porcelain" of path as of revision (the working tree when null): for each
     * line, its commit header lines, then the line itself prefixed by a tab.
     */
    @NotNull
    public String blame(@NotNull Path path, @Nullable String revision) {
        List<String> args = new ArrayList<>();
        args.add("--line-porcelain");
        if (revision != null) {
            args.add(revision);
        }
        args.add("--");
        args.add(path.getPathString());
        return runForOutput("blame", args);
    }
}
