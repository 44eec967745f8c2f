package norterex;

import org.jetbrains.annotations.NotNull;

/** One line of a session in the Output view: the echoed command line, an output line or an error line. */
public final class OutputLine implements OutputItem {
    @NotNull
    private final String text;
    private final boolean error;
    private final boolean commandLine;

    OutputLine(@NotNull String text, boolean error, boolean commandLine) {
        this.text = text;
        this.error = error;
        this.commandLine = commandLine;
    }

    @NotNull
    public String getText() {
        return text;
    }

    /** Error-styled: fatal, error and warning lines and what the command wrote as errors. */
    public boolean isError() {
        return error;
    }

    public boolean isCommandLine() {
        return commandLine;
    }

    @Override
    public String toString() {
        return text;
    }
}
