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

/** The git hooks of a repository: the executable scripts in its hooks directory (core.hooksPath, or .git/hooks). */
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
