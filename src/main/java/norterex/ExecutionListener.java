package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Told about a process ProcessExecutor runs: its command line when it starts, then the progress lines git writes (those ending in a carriage return). */
public interface ExecutionListener {
    ExecutionListener NONE = new ExecutionListener() {
        @Override
        public void commandLine(@Nullable File workingDirectory, @NotNull List args) {
        }

        @Override
        public void progress(@NotNull String msg) {
        }
    };

    void commandLine(@Nullable File workingDirectory, @NotNull List args);

    void progress(@NotNull String msg);
}
