package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Git work on one repository, run by the window's JobRunner as a command shown in the Output view. */
public final class GitTask implements CommandHandler {
    /** What the task does with the opened repository; may return a UI action to run afterwards. */
    @FunctionalInterface
    public interface Work {
        @Nullable EdtAction run(@NotNull GitRepository git) throws ProcessException;
    }

    private final RepositoryLocation location;
    private final Work work;

    public GitTask(@NotNull RepositoryLocation location, @NotNull Work work) {
        this.location = location;
        this.work = work;
    }

    /** Runs the work as the command titled title, with git's output in the Output view. */
    public static @NotNull Context run(@NotNull BranchView view, @NotNull String title, @NotNull RepositoryLocation location, @NotNull Work work) {
        return view.getTasks().runCommand(new CommandSpec(title), new GitTask(location, work));
    }

    @Override
    public @NotNull Set getTypes() {
        return Set.of();
    }

    @Override
    public @Nullable EdtAction handle(@Nullable Object argument, @NotNull CommandProgress progress, @NotNull CommandListener listener, @NotNull Context context, @NotNull Options options) throws ProcessException {
        try (GitRepository git = ((RepositoryFactory) argument).create(location)) {
            return work.run(git);
        } finally {
            listener.onResult(null, Scope.ALL, true);
        }
    }
}
