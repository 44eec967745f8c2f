package norterex;

import org.jetbrains.annotations.NotNull;

/** Where git commands of a repository are run. */
public interface EnvironmentSource {
    @NotNull
    ProcessExecutor getExecutor();
}
