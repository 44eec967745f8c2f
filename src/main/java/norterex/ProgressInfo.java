package norterex;

import org.jetbrains.annotations.NotNull;

/** Where the Git-Flow services run their git commands: the window's job runner, whose commands show in the Output view. */
public final class ProgressInfo {
    @NotNull
    private final JobRunner jobRunner;

    public ProgressInfo(@NotNull JobRunner jobRunner) {
        this.jobRunner = jobRunner;
    }

    @NotNull
    public JobRunner getJobRunner() {
        return jobRunner;
    }
}
