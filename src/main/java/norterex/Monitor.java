package norterex;

/** Polled by long walks; CancellationCheck is the same thing under the name the callers use. */
public interface Monitor {
    boolean isCancelled();
}
