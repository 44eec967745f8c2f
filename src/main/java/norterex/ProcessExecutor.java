/*
 * Starts git, or any other program, with ProcessBuilder. The process's output streams are copied
 * on daemon threads while another thread feeds its input, so no pipe fills up and blocks the
 * process. run polls for cancellation and returns the exit code, and runGit builds on it to return
 * standard output as UTF-8 text, turning a non-zero exit into a ProcessException made by
 * toProcessException. execute hands standard output to a ProcessOutputHandler on the calling
 * thread instead. One shared instance is created lazily by getDefault, and each instance caches
 * its git version text.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs the real git executable (and other programs) as processes. */
public class ProcessExecutor implements DisplayNamed {

    private static final Logger LOG = LogFactory.getLogger("norterex.process");

    /**
     * Volatile so that the double-checked locking in getDefault never hands out a reference to a
     * half-built instance.
     */
    private static volatile ProcessExecutor defaultExecutor;

    @NotNull
    private final String gitExecutable;
    @NotNull
    private final FS fileSystem;
    /**
     * Cached result of getDisplayName. Two threads racing on a null value may both run git, and
     * each writes the same kind of result.
     */
    private volatile String displayName;

    /** Runs "git" from the PATH, or the program named by the system property norterex.git. */
    public ProcessExecutor() {
        // The property is read once, at construction. FS.DETECTED is JGit's view of the file
        // system it runs on.
        this(System.getProperty("norterex.git", "git"), FS.DETECTED);
    }

    public ProcessExecutor(@NotNull String gitExecutable, @NotNull FS fileSystem) {
        this.gitExecutable = gitExecutable;
        this.fileSystem = fileSystem;
    }

    @NotNull
    public static ProcessExecutor getDefault() {
        // Reads the volatile field once on the fast path and takes the lock only while no instance
        // exists yet.
        ProcessExecutor executor = defaultExecutor;
        if (executor == null) {
            synchronized (ProcessExecutor.class) {
                if (defaultExecutor == null) {
                    defaultExecutor = new ProcessExecutor();
                }
                executor = defaultExecutor;
            }
        }
        return executor;
    }

    @NotNull
    public FS getFileSystem() {
        return fileSystem;
    }

    /** What "git --version" says, e.g. "git version 2.43.0"; the executable's name if that fails. */
    @NotNull
    @Override
    public String getDisplayName() {
        String name = displayName;
        if (name == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int exit;
            try {
                // With exec false and cmd "--version", the command is [git, --version]. Error
                // output is discarded, and a failure to start counts as exit -1.
                exit = run("--version", null, null, out, OutputStream.nullOutputStream(), null, false, null, null, null);
            } catch (ProcessException e) {
                exit = -1;
            }
            String version = out.toString(StandardCharsets.UTF_8).trim();
            // A non-zero exit or empty output falls back to the executable's name. That fallback
            // is cached as well, so git is not asked again.
            name = exit == 0 && !version.isEmpty() ? version : gitExecutable;
            displayName = name;
        }
        return name;
    }

    public int run(@Nullable String cmd, @Nullable File directory, @Nullable Environment environment, @NotNull OutputStream stdout, @NotNull OutputStream stderr, @Nullable InputStream stdin, boolean exec, @Nullable String progressKey, @Nullable Options options, @Nullable ExecutionListener listener, String... args) {
        List<String> command = new ArrayList<>();
        // With exec, cmd is the program itself and must not be null. Otherwise gitExecutable leads
        // and cmd, when given, is the subcommand. For example, run("status", …, false, …,
        // "--short") gives [git, status, --short].
        if (exec) {
            command.add(cmd);
        } else {
            command.add(gitExecutable);
            if (cmd != null) {
                command.add(cmd);
            }
        }
        command.addAll(Arrays.asList(args));
        if (listener != null) {
            listener.commandLine(directory, command);
        }
        LOG.debug("Running " + command + " in " + directory);

        ProcessBuilder builder = new ProcessBuilder(command);
        if (directory != null) {
            builder.directory(directory);
        }
        // no terminal to ask for credentials or open an editor on: messages are always passed
        // in, and an editor git would start (e.g. for "rebase --continue") keeps the prepared text
        builder.environment().put("GIT_TERMINAL_PROMPT", "0");
        builder.environment().put("GIT_EDITOR", "true");
        if (environment != null) {
            // Applied after the two git variables, so a caller's environment can override them.
            environment.applyTo(builder.environment());
        }
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            throw new ProcessException("Can't run " + command.get(0) + ": " + e.getMessage(), e);
        }

        Thread out = pump(process.getInputStream(), stdout, "stdout");
        // Progress is split off only when both a progress key and a listener are given. Otherwise
        // standard error is copied as it is.
        Thread err = progressKey != null && listener != null
                ? start(() -> splitProgress(process.getErrorStream(), stderr, listener), "stderr")
                : pump(process.getErrorStream(), stderr, "stderr");
        Thread in = feed(process, stdin);
        try {
            // Polls every 100 ms so a cancel is noticed. A cancelled process is asked to stop,
            // given 5 seconds, and then killed.
            while (!process.waitFor(100, TimeUnit.MILLISECONDS)) {
                if (options != null && options.isCancelled()) {
                    LOG.debug("Cancelled " + command);
                    process.destroy();
                    if (!process.waitFor(5, TimeUnit.SECONDS)) {
                        process.destroyForcibly();
                    }
                    throw new OperationCancelledException();
                }
            }
            // The copy threads are joined so all output has been written before the streams are
            // flushed. The input thread gets at most a second, because a process may exit without
            // reading all of its input.
            out.join();
            err.join();
            if (in != null) {
                in.join(1000);
            }
            flushQuietly(stdout);
            flushQuietly(stderr);
            // A non-zero exit is returned, not thrown; callers decide what it means.
            return process.exitValue();
        } catch (InterruptedException e) {
            // An interrupt kills the process, restores the thread's interrupt flag and is reported
            // as a cancellation.
            process.destroyForcibly();
            Thread.currentThread().interrupt();
            throw new OperationCancelledException();
        }
    }

    @NotNull
    public String runGit(@Nullable File directory, @Nullable String input, @NotNull String... args) throws ProcessException {
        ByteArrayOutputStream stdout = new ByteArrayOutputStream();
        ByteArrayOutputStream stderr = new ByteArrayOutputStream();
        InputStream stdin = input != null ? new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)) : null;
        int exit = run(null, directory, null, stdout, stderr, stdin, false, null, null, null, args);
        if (exit != 0) {
            // The command name is "git" plus the first argument, e.g. "git fetch", or "git " when
            // there are no arguments.
            throw toProcessException("git " + (args.length > 0 ? args[0] : ""), exit, stderr.toString(StandardCharsets.UTF_8));
        }
        return stdout.toString(StandardCharsets.UTF_8);
    }

    @NotNull
    public static ProcessException toProcessException(@NotNull String command, int exitCode, @NotNull String errorOutput) {
        String details = errorOutput.trim();
        // Example: error output "fatal: bad ref\nhint: …" gives the message "fatal: bad ref" and
        // the whole trimmed text as details. Empty output for "git push" with exit 128 gives "git
        // push failed with exit code 128." and null details.
        String message = details.isEmpty() ? command + " failed with exit code " + exitCode + "." : details.lines().findFirst().orElse(details);
        return new ProcessException(message, details.isEmpty() ? null : details);
    }

    /**
     * Unlike run, the command is used as given, with no git executable or git environment
     * variables added.
     */
    public int execute(@NotNull List<String> command, @Nullable File directory, @NotNull ProcessOutputHandler handler, @NotNull OutputStream stderr, @Nullable InputStream stdin, @Nullable Options options, @Nullable ProcessEncoding encoding) throws ProcessException {
        LOG.debug("Running " + command + " in " + directory);
        ProcessBuilder builder = new ProcessBuilder(command);
        if (directory != null) {
            builder.directory(directory);
        }
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            throw new ProcessException("Can't run " + command.get(0) + ": " + e.getMessage());
        }
        Thread err = pump(process.getErrorStream(), stderr, "stderr");
        Thread in = feed(process, stdin);
        try {
            try (InputStream out = process.getInputStream()) {
                // The handler reads standard output on the calling thread while standard error is
                // copied in the background. Cancellation is checked only after the handler
                // returns.
                handler.readStream(out);
            }
            // Reached only when readStream returns normally. On an IOException the process is
            // killed and done is not called.
            handler.done();
            if (options != null && options.isCancelled()) {
                process.destroyForcibly();
                throw new OperationCancelledException();
            }
            int exit = process.waitFor();
            err.join();
            if (in != null) {
                in.join(1000);
            }
            if (exit != 0) {
                // Unlike run, a non-zero exit is thrown here, and the message does not include the
                // error output.
                throw new ProcessException(command.get(0) + " failed with exit code " + exit + ".");
            }
            return exit;
        } catch (IOException e) {
            process.destroyForcibly();
            throw new ProcessException(e);
        } catch (InterruptedException e) {
            process.destroyForcibly();
            Thread.currentThread().interrupt();
            throw new OperationCancelledException();
        }
    }

    @Nullable
    private static Thread feed(Process process, @Nullable InputStream stdin) {
        // Without input, the process's standard input is closed at once, so a program reading it
        // sees end of input instead of waiting.
        if (stdin == null) {
            try {
                process.getOutputStream().close();
            } catch (IOException e) {
                LOG.debug(e.getMessage());
            }
            return null;
        }
        return start(() -> {
            try (OutputStream processIn = process.getOutputStream()) {
                // Closing the stream after the copy gives the process end of input.
                stdin.transferTo(processIn);
            } catch (IOException e) {
                // the process stopped reading
                LOG.debug(e.getMessage());
            }
        }, "stdin");
    }

    private static Thread pump(InputStream from, OutputStream to, String name) {
        return start(() -> {
            // Only the source is closed. The destination belongs to the caller and is flushed by
            // run.
            try (InputStream in = from) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    to.write(buffer, 0, n);
                }
            } catch (IOException e) {
                LOG.debug(e.getMessage());
            }
        }, name);
    }

    /** Lines ending with '\r' are progress; the others are copied to to. */
    private static void splitProgress(InputStream from, OutputStream to, ExecutionListener listener) {
        try (InputStream in = from) {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int b;
            // Reads byte by byte. Carriage return and line feed bytes never occur inside a
            // multi-byte UTF-8 character, so splitting on them is sound. For example, "Counting
            // 10%\rCounting 100%\rdone\n" reports two progress texts and writes "done\n".
            while ((b = in.read()) >= 0) {
                if (b == '\r') {
                    String text = line.toString(StandardCharsets.UTF_8).trim();
                    if (!text.isEmpty()) {
                        listener.progress(text);
                    }
                    line.reset();
                } else if (b == '\n') {
                    line.write(b);
                    line.writeTo(to);
                    line.reset();
                } else {
                    line.write(b);
                }
            }
            // A last line without an ending is still written.
            line.writeTo(to);
        } catch (IOException e) {
            LOG.debug(e.getMessage());
        }
    }

    private static Thread start(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, "git " + name);
        // Daemon threads do not keep the JVM alive if a process hangs.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void flushQuietly(OutputStream out) {
        try {
            out.flush();
        } catch (IOException e) {
            LOG.debug(e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Gives the executable's name, not the version that getDisplayName finds.
        return gitExecutable;
    }
}
