package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Work on a repository that a job runner runs off the UI thread. The returned action, if any, then
 * runs on the UI thread with the same UI context.
 */
public interface RepositoryJob {
    /**
     * factory is the runner's RepositoryFactory; it is typed Object so jobs can be run by runners
     * of other repository kinds, and implementations cast it.
     */
    @Nullable
    EdtAction run(@NotNull Object factory, @NotNull Context context, @NotNull Options options, @NotNull UiContext ui) throws ProcessException;
}
