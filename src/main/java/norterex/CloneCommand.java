package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Clones a repository with "git clone". */
public class CloneCommand extends RepoCommand {
    @NotNull
    private final ProcessExecutor executor;

    public CloneCommand(@NotNull JGitRepository repo, @NotNull ProcessExecutor executor) {
        super(repo);
        this.executor = executor;
    }
}
