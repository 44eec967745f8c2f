package norterex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The git hooks of a repository: the executable scripts in its hooks directory (core.hooksPath, or
 * .git/hooks).
 */
public class HooksCommand {
    @NotNull
    private final RepositoryFactory factory;

    public HooksCommand(@NotNull RepositoryFactory factory) {
        this.factory = factory;
    }

    @NotNull
    public File getHooksDirectory(@NotNull RepositoryLocation location) {
        try (GitRepository repository = factory.create(location)) {
            return hooksDirectory(repository);
        }
    }

    /**
     * The names of the active hooks (the sample scripts git installs don't count), sorted.
     */
    @NotNull
    public List<String> getHooks(@NotNull RepositoryLocation location) {
        File[] files = getHooksDirectory(location).listFiles(file -> file.isFile() && file.canExecute() && !file.getName().endsWith(".sample"));
        List<String> names = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        names.sort(null);
        return names;
    }

    /**
     * Installs script as hook name (e.g. "pre-commit"), executable, replacing an existing one.
     */
    public void addHook(@NotNull RepositoryLocation location, @NotNull String name, @NotNull String script) {
        File hook = new File(getHooksDirectory(location), name);
        try {
            Files.createDirectories(hook.getParentFile().toPath());
            Files.writeString(hook.toPath(), script, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new ProcessException("Can't write hook " + hook + ": " + e.getMessage(), e);
        }
        if (!hook.setExecutable(true)) {
            throw new ProcessException("Can't make hook " + hook + " executable.");
        }
    }

    public void removeHook(@NotNull RepositoryLocation location, @NotNull String name) {
        File hook = new File(getHooksDirectory(location), name);
        try {
            Files.deleteIfExists(hook.toPath());
        } catch (IOException e) {
            throw new ProcessException("Can't delete hook " + hook + ": " + e.getMessage(), e);
        }
    }

    /**
     * Runs hook name in the repository's directory, as git would, and returns its exit code.
     */
    public int runHook(@NotNull RepositoryLocation location, @NotNull String name, @NotNull List<String> args, @NotNull InputStream stdin, @NotNull OutputStream stdout, @NotNull OutputStream stderr, @NotNull ExecutionListener listener) {
        try (GitRepository repository = factory.create(location)) {
            File hook = new File(hooksDirectory(repository), name);
            if (!hook.canExecute()) {
                throw new ProcessException("There is no active hook '" + name + "'.");
            }
            return repository.execute(hook.getAbsolutePath(), repository.getDirectory(), null, stdout, stderr, stdin, true, null, Options.NONE, listener, args.toArray(new String[0]));
        }
    }

    private static File hooksDirectory(GitRepository repository) {
        JGitRepository repo = repository.getRepo();
        String hooksPath = repo.getConfig().getString("core", null, "hooksPath");
        if (hooksPath != null) {
            File file = new File(hooksPath);
            if (file.isAbsolute()) {
                return file;
            }
            File base = repo.hasWorkingTree() ? repo.getRepository().getWorkTree() : repo.getGitDir();
            return new File(base, hooksPath);
        }
        return new File(repo.getGitDir(), "hooks");
    }
}
