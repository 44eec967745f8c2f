package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What CommandRunner needs to know about a command: its name for the session and the messages, the
 * patterns that classify its error output, and what to say on success.
 */
public class CommandSpec {
    @NotNull
    private final String name;
    @Nullable
    private final OutputPatterns outputPatterns;
    @Nullable
    private final String successMessage;
    private final boolean showOutputOnSuccess;

    /**
     * A command without patterns (every error line counts as unmatched) and without a success
     * notice.
     */
    public CommandSpec(@NotNull String name) {
        this(name, null, null, false);
    }

    /**
     * @param successMessage shown as a notice after success, or in the Command Succeeded dialog
     *                       when showOutputOnSuccess is set and there was output; null shows nothing
     */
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

    /**
     * Takes an output line that is neither fatal, error nor warning, and progress messages. By
     * default the line is shown as plain output.
     */
    public void handleOutput(@NotNull OutputSession session, @NotNull String line) {
        session.addLine(line, false);
    }
}
