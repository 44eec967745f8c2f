package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Clones a repository with "git clone".
 */
public class CloneCommand extends RepoCommand {
    @NotNull
    private final ProcessExecutor executor;

    public CloneCommand(@NotNull JGitRepository repo, @NotNull ProcessExecutor executor) {
        super(repo);
        this.executor = executor;
    }

    /**
     * Clones url into target (which must not exist or be empty). branch checks out that branch
     * instead of the remote's HEAD; recurseSubmodules clones the submodules too; bare makes a bare
     * repository. git's messages go to output, its progress to listener. A failure is a
     * ProcessException with git's message.
     */
    public void cloneRepository(@NotNull String url, @NotNull File target, @Nullable String branch, boolean recurseSubmodules, boolean bare, @NotNull ExecutionListener listener, @NotNull OutputStream output) {
        List<String> args = new ArrayList<>();
        args.add("--progress");
        if (branch != null) {
            args.add("--branch");
            args.add(branch);
        }
        if (recurseSubmodules) {
            args.add("--recurse-submodules");
        }
        if (bare) {
            args.add("--bare");
        }
        args.add("--");
        args.add(url);
        args.add(target.getAbsolutePath());
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new ProcessException("Can't create " + parent + ".");
        }
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        OutputStream stderr = new OutputStream() {
            @Override
            public void write(int b) throws java.io.IOException {
                errors.write(b);
                output.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws java.io.IOException {
                errors.write(b, off, len);
                output.write(b, off, len);
            }
        };
        int exit = executor.run("clone", parent, null, output, stderr, null, false, "clone", Options.NONE, listener, args.toArray(new String[0]));
        if (exit != 0) {
            throw ProcessExecutor.toProcessException("git clone", exit, errors.toString(StandardCharsets.UTF_8));
        }
    }
}
