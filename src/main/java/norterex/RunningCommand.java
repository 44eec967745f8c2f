package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command whose output goes to a session of the Output view, from CommandRunner.start.
 */
public interface RunningCommand {

    @NotNull
    OutputSink asOutput();

    @NotNull
    CommandProgress asProgress();

    /**
     * Marks the session done; no more output follows.
     */
    void finish();

    /**
     * Finishes the session with the error message and exception, if any, and returns what the UI
     * thread shows about the result (a dialog or notice), or null.
     */
    @Nullable
    EdtAction run(@Nullable String errorMessage, @Nullable ProcessException e);
}
