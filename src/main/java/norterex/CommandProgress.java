package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Receives what a running command prints: its command line, its output lines and its progress. */
public interface CommandProgress extends ExecutionListener, StateCache {

    @Override
    void commandLine(@Nullable File workingDirectory, @NotNull List args);

    @Override
    void progress(@NotNull String msg);

    /** A line the command printed, without its line end. */
    void handleLine(@NotNull String line);
}
