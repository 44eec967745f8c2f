/*
 * Runs repository jobs and command handlers one at a time on a single daemon worker thread and
 * posts their results to the SWT UI thread. Each run method creates a Context and, when the Output
 * view exists, starts a RunningCommand; submit then queues the work. submit keeps the Context in
 * running until the work ends and turns failures into a ProcessException. The command, if any,
 * reports the outcome; otherwise a non-cancellation failure becomes an error dialog. runOnUi
 * executes the result and that feedback together in one UI runnable. cancelAll cancels every
 * Context still tracked.
 */
package norterex;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs jobs and commands off the UI thread, one after the other, and their results on the UI thread. */
public final class JobRunner {
    private static final Logger LOG = LogFactory.getLogger("norterex.jobs");

    @Nullable
    private final RepositoryEnvironment environment;
    @Nullable
    private final RepositoryFactory factory;
    @NotNull
    private final CommandRunner commandRunner;
    @NotNull
    private final UiContext ui;
    @NotNull
    private final CommandListener listener;
    /**
     * Contexts of jobs submitted but not yet ended. The set is concurrent because cancelAll
     * iterates it on the caller's thread while the worker removes entries.
     */
    private final Set<Context> running = ConcurrentHashMap.newKeySet();
    /**
     * A single daemon thread, so jobs run strictly one after another in submit order and never
     * keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "norterex jobs");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Environment is required here, so factoryFor always builds a ContextRepositoryFactory.
     */
    public JobRunner(@NotNull RepositoryEnvironment environment, @NotNull CommandRunner commandRunner, @NotNull UiContext ui, @NotNull CommandListener listener) {
        this(environment, null, commandRunner, ui, listener);
    }

    private JobRunner(@Nullable RepositoryEnvironment environment, @Nullable RepositoryFactory factory, @NotNull CommandRunner commandRunner, @NotNull UiContext ui, @NotNull CommandListener listener) {
        this.environment = environment;
        this.factory = factory;
        this.commandRunner = commandRunner;
        this.ui = ui;
        this.listener = listener;
    }

    /** Runs the job without output. */
    @NotNull
    public Context run(@NotNull RepositoryJob job) {
        Context context = new Context();
        // The factory is built inside the work, on the worker thread, and tied to this context.
        submit(context, null, () -> job.run(factoryFor(context), context, context, ui));
        return context;
    }

    /** Runs the job as a command shown in the Output view. */
    @NotNull
    public Context run(@NotNull RepositoryJob job, @NotNull CommandSpec spec) {
        RunningCommand command = start(spec);
        // The context reports progress to the command only when the Output view exists.
        Context context = new Context(command != null ? command.asProgress() : null);
        submit(context, command, () -> job.run(factoryFor(context), context, context, ui));
        return context;
    }

    @NotNull
    public Context runCommand(@NotNull CommandSpec spec, @NotNull CommandHandler handler) {
        RunningCommand command = start(spec);
        CommandProgress progress = command != null ? command.asProgress() : null;
        Context context = new Context(progress);
        // A handler always gets a progress sink; without the Output view, its output goes to
        // DiscardedProgress and is dropped.
        submit(context, command, () -> handler.handle(factoryFor(context), progress != null ? progress : new DiscardedProgress(), listener, context, context));
        return context;
    }

    /** Cancels every job that has not ended yet. */
    public void cancelAll() {
        // Contexts are added before queueing, so this also reaches jobs still waiting to start.
        for (Context context : running) {
            context.cancel();
        }
    }

    /** Null while the Output view has not been created. */
    @Nullable
    private RunningCommand start(@NotNull CommandSpec spec) {
        // A null result makes the callers skip command output and fall back to the error dialog
        // path in submit.
        return commandRunner.outputTree != null ? commandRunner.start(spec) : null;
    }

    @NotNull
    private RepositoryFactory factoryFor(@NotNull Context context) {
        // Text sent through the factory goes to the context via setText.
        return environment != null ? new ContextRepositoryFactory(environment, context::setText) : factory;
    }

    private void submit(@NotNull Context context, @Nullable RunningCommand command, @NotNull Work work) {
        // Added before execute, so cancelAll sees the job while it is still queued.
        running.add(context);
        executor.execute(() -> {
            EdtAction result = null;
            ProcessException failure = null;
            // bind and unbind bracket the work. unbind and the removal sit in finally, so tracking
            // ends even when an Error escapes, which then skips the reporting below.
            context.bind();
            try {
                result = work.run();
            } catch (ProcessException e) {
                failure = e;
            } catch (RuntimeException e) {
                // Unexpected runtime exceptions are logged and wrapped, so they are reported like
                // ProcessExceptions.
                LOG.error("Job failed", e);
                failure = new ProcessException(e.toString(), e);
            } finally {
                context.unbind();
                running.remove(context);
            }

            EdtAction feedback = null;
            if (command != null) {
                // The command is finished first, then builds the UI feedback from the failure
                // message, null on success.
                command.finish();
                feedback = command.run(failure != null ? failure.getMessage() : null, failure);
            } else if (failure != null && !(failure instanceof OperationCancelledException)) {
                ProcessException error = failure;
                feedback = ui -> CommandErrorDialogs.showError(new ConfigException(error.getMessage(), error.getDetails(), false), true, ui);
            }
            runOnUi(result, feedback);
        });
    }

    private void runOnUi(@Nullable EdtAction result, @Nullable EdtAction feedback) {
        // Nothing is posted when neither action exists.
        if (result == null && feedback == null) {
            return;
        }
        Display display = ui.getDisplay();
        // UI work is skipped once the display is disposed or there is no shell.
        if (display.isDisposed() || ui.getShell() == null) {
            return;
        }
        // Both actions run in one UI runnable, result first, so feedback comes after the result is
        // applied.
        display.asyncExec(() -> {
            if (result != null) {
                result.runInEdt(ui);
            }
            if (feedback != null) {
                feedback.runInEdt(ui);
            }
        });
    }

    /** A job's work; may fail with a ProcessException. */
    @FunctionalInterface
    private interface Work {
        @Nullable
        EdtAction run() throws ProcessException;
    }

    /** Where a command's output goes when the Output view is not there. */
    private static final class DiscardedProgress implements CommandProgress {
        @Override
        public void commandLine(@Nullable java.io.File workingDirectory, @NotNull java.util.List args) {
        }

        @Override
        public void progress(@NotNull String msg) {
        }

        @Override
        public void handleLine(@NotNull String line) {
        }
    }
}
