package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The state of one running job: its progress text, whether it has been cancelled, and, for a command shown in the Output view, the session's progress that git output goes to. */
public class Context implements Options {
    private static final ThreadLocal<Context> CURRENT = new ThreadLocal<>();

    @Nullable
    private final CommandProgress progress;
    private volatile boolean cancelled;
    @Nullable
    private volatile String text;

    /** A job without output. */
    public Context() {
        this(null);
    }

    public Context(@Nullable CommandProgress progress) {
        this.progress = progress;
    }

    /** The context of the job running on this thread, or null. */
    @Nullable
    public static Context current() {
        return CURRENT.get();
    }

    /** Makes this the context of the current thread until {@link #unbind()}. */
    void bind() {
        CURRENT.set(this);
    }

    void unbind() {
        if (CURRENT.get() == this) {
            CURRENT.remove();
        }
    }

    /** Where the job's git commands print to, or null when the job shows no output. */
    @Nullable
    public CommandProgress getProgress() {
        return progress;
    }

    /** Says what the job is doing now; a job with output shows it in its session. */
    public void setText(@NotNull String text) {
        this.text = text;
        if (progress != null) {
            progress.progress(text);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /** Throws OperationCancelledException once the job has been cancelled. */
    public void checkCancelled() {
        if (cancelled) {
            throw new OperationCancelledException();
        }
    }
}
