package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Work on a repository that a job runner runs off the UI thread. */
public interface RepositoryJob {
    @Nullable
    EdtAction run(@NotNull Object factory, @NotNull Context context, @NotNull Options options, @NotNull UiContext ui) throws ProcessException;
}
