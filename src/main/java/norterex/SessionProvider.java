package norterex;

import org.jetbrains.annotations.NotNull;

/** What toolbar actions get from the window: their source, the UI context, a repository environment per session and the progress tracker. */
public interface SessionProvider {
    @NotNull
    ActionSource getSource();

    @NotNull
    UiContext getWindow();

    @NotNull
    RepositoryEnvironment openSession();

    @NotNull
    ProgressTracker getProgress();
}
