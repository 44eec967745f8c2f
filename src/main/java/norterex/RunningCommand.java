package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A command whose output goes to a session of the Output view, from CommandRunner.start. */
public interface RunningCommand {

    @NotNull
    OutputSink asOutput();

    @NotNull
    CommandProgress asProgress();

    /** Marks the session done; no more output follows. */
    void finish();

    @Nullable
    EdtAction run(@Nullable String errorMessage, @Nullable ProcessException e);
}
