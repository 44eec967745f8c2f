/*
 * Runs a git subcommand in a fixed directory through a WalkProvider and turns the outcome into
 * either the output text or a ProcessException. Output is split into lines as it arrives: lines
 * from standard error, and lines from standard output when requested, go to the job's progress.
 * All of standard output is also kept and returned. Once the process has ended, the listener
 * receives the result before any cancellation or failure is thrown.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A git command that runs in a directory. */
public abstract class FileCommand {
    @NotNull
    private final File directory;
    @NotNull
    private final WalkProvider walkProvider;

    protected FileCommand(@NotNull File directory, @NotNull WalkProvider walkProvider) {
        this.directory = directory;
        this.walkProvider = walkProvider;
    }

    /** Runs "git cmd args…" and reports the result to the listener. */
    protected void run(@NotNull String cmd, @NotNull List<String> args, @NotNull CommandListener listener) throws ProcessException {
        // Passes no paths, shows the output as progress and uses the calling thread's job context.
        execute(cmd, args, Collections.emptyList(), listener, true, null, null);
    }

    @NotNull
    protected String runForOutput(@NotNull String cmd, @NotNull List<String> args) throws ProcessException {
        return runForOutput(cmd, args, null);
    }

    /** Same as {@link #runForOutput(String, List)}, with environment variables set for git. */
    @NotNull
    protected String runForOutput(@NotNull String cmd, @NotNull List<String> args, @Nullable Environment environment) throws ProcessException {
        // The output is collected but not shown as progress, and the result goes to a no-op
        // listener, so the caller only gets the text.
        return execute(cmd, args, Collections.emptyList(), CommandListener.NONE, false, null, environment);
    }

    @NotNull
    String execute(@NotNull String cmd, @NotNull List<String> args, @NotNull List<String> paths, @NotNull CommandListener listener, boolean showOutput, @Nullable Context jobContext, @Nullable Environment environment) throws ProcessException {
        // An explicit job context takes precedence over the thread's current one. With neither, no
        // progress is reported and Options.NONE is passed as the options.
        Context context = jobContext != null ? jobContext : Context.current();
        CommandProgress progress = context != null ? context.getProgress() : null;
        Options options = context != null ? context : Options.NONE;

        List<String> argv = new ArrayList<>(args);
        if (!paths.isEmpty()) {
            // "--" ends the options, so the paths are read as paths: args ["-u"] with paths
            // ["a.txt"] give "-u -- a.txt".
            argv.add("--");
            argv.addAll(paths);
        }
        // Standard output reaches progress only when showOutput is set, but it is always kept for
        // the return value.
        LineOutputStream stdout = new LineOutputStream(line -> {
            if (showOutput && progress != null) {
                progress.handleLine(line);
            }
        });
        // Lines from standard error always go to progress when there is one.
        LineOutputStream stderr = new LineOutputStream(line -> {
            if (progress != null) {
                progress.handleLine(line);
            }
        });
        // Closing the streams after the process ends emits any last line that had no line feed.
        int exit = walkProvider.execute(cmd, directory, environment, stdout, stderr, InputStream.nullInputStream(), false, null, options, progress != null ? progress : ExecutionListener.NONE, argv.toArray(new String[0]));
        stdout.close();
        stderr.close();

        String output = stdout.getText();
        // Cancellation is checked before the exit code, so a cancelled run throws
        // OperationCancelledException even if git exited with 0. The listener is told it failed
        // first.
        if (options.isCancelled()) {
            listener.onResult(new ResultData(paths, output), Scope.RECURSIVE, false);
            throw new OperationCancelledException();
        }
        boolean succeeded = exit == 0;
        listener.onResult(new ResultData(paths, output), Scope.RECURSIVE, succeeded);
        if (!succeeded) {
            String errors = stderr.getText().trim();
            // The error text is attached only when it isn't blank; exit 128 from fetch gives "git
            // fetch failed with exit code 128.".
            throw new ProcessException("git " + cmd + " failed with exit code " + exit + ".", errors.isEmpty() ? null : errors);
        }
        return output;
    }

    /**
     * Splits bytes into lines as they arrive while keeping a full copy of the stream, and handles
     * the carriage-return redraws of progress output.
     */
    private static final class LineOutputStream extends OutputStream {
        @NotNull
        private final Consumer<String> lines;
        /**
         * Holds every byte, CR and LF included, for getText.
         */
        private final ByteArrayOutputStream all = new ByteArrayOutputStream();
        /**
         * Holds the line being built, without its terminator.
         */
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();
        /**
         * Set after a CR; the next byte decides whether it was part of a CRLF or a redraw.
         */
        private boolean carriageReturn;

        LineOutputStream(@NotNull Consumer<String> lines) {
            this.lines = lines;
        }

        @Override
        public synchronized void write(int b) {
            all.write(b);
            // LF ends the line. A pending CR was never added to the line, so CRLF gives one clean
            // line.
            if (b == '\n') {
                carriageReturn = false;
                emit();
                return;
            }
            if (carriageReturn) {
                // a carriage return not followed by a line feed: the line is redrawn
                carriageReturn = false;
                // "10%\r20%\n" emits only "20%", because the text before the CR is dropped when
                // the next character arrives.
                line.reset();
            }
            if (b == '\r') {
                carriageReturn = true;
            } else {
                line.write(b);
            }
        }

        @Override
        public synchronized void close() {
            // Emits a last line that has no LF. After a trailing lone CR, such as "50%\r", the
            // text is still in line and is emitted here.
            if (line.size() > 0) {
                emit();
            }
        }

        @NotNull
        synchronized String getText() {
            // The whole stream is decoded as UTF-8 in one go, so multibyte characters split across
            // write calls stay intact.
            return all.toString(StandardCharsets.UTF_8);
        }

        private void emit() {
            String text = line.toString(StandardCharsets.UTF_8);
            line.reset();
            lines.accept(text);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " in " + directory;
    }
}
