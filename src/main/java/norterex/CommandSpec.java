package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What CommandRunner needs to know about a command: its name for the session and the messages, the patterns that classify its error output, and what to say on success. */
public class CommandSpec {
    @NotNull
    private final String name;
    @Nullable
    private final OutputPatterns outputPatterns;
    @Nullable
    private final String successMessage;
    private final boolean showOutputOnSuccess;

    public CommandSpec(@NotNull String name) {
        this(name, null, null, false);
    }

    public CommandSpec(@NotNull String name, @Nullable OutputPatterns outputPatterns, @Nullable String successMessage, boolean showOutputOnSuccess) {
        this.name = name;
        this.outputPatterns = outputPatterns;
        this.successMessage = successMessage;
        this.showOutputOnSuccess = showOutputOnSuccess;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @Nullable
    public OutputPatterns getOutputPatterns() {
        return outputPatterns;
    }

    @Nullable
    public String getSuccessMessage() {
        return successMessage;
    }

    public boolean showsOutputOnSuccess() {
        return showOutputOnSuccess;
    }

    /** Takes an output line that is neither fatal, error nor warning, and progress messages. */
    public void handleOutput(@NotNull OutputSession session, @NotNull String line) {
        session.addLine(line, false);
    }
}
