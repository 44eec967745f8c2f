package norterex;

import java.io.IOException;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads commit messages and runs history-rewriting commands of the journal through the job runner. */
public class HistoryModel {
    @Nullable
    private final DisplayHost display;
    @Nullable
    private final RepoAccess repoAccess;
    @Nullable
    private final CharsetInfo charset;
    @Nullable
    private final Preferences prefs;
    @Nullable
    private final Settings settings;
    @Nullable
    private final RepositoryCache cacheStore;
    @Nullable
    private volatile JobRunner jobRunner;

    public HistoryModel(@NotNull JobRunner jobRunner) {
        this(null, null, null, Preferences.getSettings(), new Settings(), new RepositoryCache());
        this.jobRunner = jobRunner;
    }

    /** The Git-Flow services' model; it runs commands once a job runner is set. */
    public HistoryModel(@Nullable DisplayHost display, @Nullable RepoAccess repoAccess, @Nullable CharsetInfo charset, @Nullable Preferences prefs,
                        @Nullable Settings settings, @Nullable RepositoryCache cacheStore) {
        this.display = display;
        this.repoAccess = repoAccess;
        this.charset = charset;
        this.prefs = prefs;
        this.settings = settings;
        this.cacheStore = cacheStore;
    }

    /** The full message of a commit as the repository has it now. */
    @NotNull
    public String readMessage(@NotNull Repository repository, @NotNull CommitId id) throws ProcessException {
        try (org.eclipse.jgit.lib.Repository git = repository.openGit(); RevWalk walk = new RevWalk(git)) {
            final RevCommit commit = walk.parseCommit(id.toObjectId());
            return commit.getFullMessage();
        }
        catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    /** Runs a history command in the background, its output in the Output view. */
    public void run(@NotNull String title, @NotNull CommandHandler command) {
        final JobRunner runner = jobRunner;
        if (runner == null) {
            throw new IllegalStateException("No job runner to run \"" + title + "\"");
        }
        runner.runCommand(new CommandSpec(title), command);
    }
}
