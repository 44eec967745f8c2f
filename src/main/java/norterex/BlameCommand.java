/*
 * Builds "git blame --line-porcelain [revision] -- <path>" and returns the command's output text.
 * Without a revision, git blames the file in the working tree.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlameCommand extends LocationCommand {

    public BlameCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider) {
        super(location, walkProvider);
    }

    @NotNull
    public String blame(@NotNull Path path, @Nullable String revision) {
        List<String> args = new ArrayList<>();
        args.add("--line-porcelain");
        if (revision != null) {
            args.add(revision);
        }
        // The "--" stops git from reading the path as a revision.
        args.add("--");
        args.add(path.getPathString());
        return runForOutput("blame", args);
    }
}
