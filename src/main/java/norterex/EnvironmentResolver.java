/*
 * Resolves paths against a repository environment's directory and runs helper commands through
 * that environment's process executor. Both output streams are discarded, optional input is fed to
 * standard input, and the caller learns only whether the exit code was 0.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Resolves paths against a repository environment's directory and runs helper programs through its executor. */
public class EnvironmentResolver implements PathResolver, BaseFileSystem {
    @NotNull
    private final RepositoryEnvironment environment;

    public EnvironmentResolver(@NotNull RepositoryEnvironment environment) {
        this.environment = environment;
    }

    @Nullable
    @Override
    public ResolvedPath resolve(@NotNull String path) {
        return PathResolution.resolve(path, environment.getDirectory(), null);
    }

    /** Nothing is kept between resolve calls. */
    @Override
    public void reset() {
    }

    @Override
    public boolean execute(@NotNull List<String> args, @Nullable String input, @Nullable String dir, boolean utf8) throws ProcessException {
        // The first argument is the program to run, so an empty list has nothing to start.
        if (args.isEmpty()) {
            throw new ProcessException("No command to run.");
        }
        // Without dir, the command runs in the repository's directory.
        File directory = dir != null ? new File(dir) : environment.getDirectory();
        // Input is encoded as UTF-8 when utf8 is set and in the platform default charset
        // otherwise. With no input, null is passed as standard input.
        InputStream stdin = input != null ? new ByteArrayInputStream(input.getBytes(utf8 ? StandardCharsets.UTF_8 : Charset.defaultCharset())) : null;
        // Everything after the program is passed as its arguments: ["sh", "-c", "x"] runs sh with
        // "-c" and "x". Standard output and standard error are discarded.
        int exit = environment.getExecutor().run(args.get(0), directory, null, OutputStream.nullOutputStream(), OutputStream.nullOutputStream(), stdin, true, null, null, null, args.subList(1, args.size()).toArray(new String[0]));
        // Any non-zero exit code gives false rather than an exception.
        return exit == 0;
    }

    @NotNull
    @Override
    public FS getFS() {
        return environment.getExecutor().getFileSystem();
    }
}
