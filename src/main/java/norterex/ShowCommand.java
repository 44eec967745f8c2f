/*
 * Builds the argument list of a git show and returns that command's output text through the
 * inherited runner.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Shows commits and file contents; contents are read through JGit. */
public class ShowCommand extends LocationCommand {
    @NotNull
    private final JGitRepository repo;

    public ShowCommand(@NotNull RepositoryLocation location, @NotNull WalkProvider walkProvider, @NotNull JGitRepository repo) {
        super(location, walkProvider);
        this.repo = repo;
    }

    @NotNull
    public String show(@NotNull String revision, boolean statOnly) {
        List<String> args = new ArrayList<>();
        args.add("--no-color");
        // statOnly picks --stat, a per-file summary; otherwise --no-ext-diff keeps the full patch
        // from a configured external diff tool. --no-color keeps colour escapes out of the
        // returned text.
        args.add(statOnly ? "--stat" : "--no-ext-diff");
        args.add(revision);
        return runForOutput("show", args);
    }
}
