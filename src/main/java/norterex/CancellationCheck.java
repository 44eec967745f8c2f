package norterex;

public interface CancellationCheck {

    boolean isCancelled();

    /**
     * Shared instance for callers that never cancel.
     */
    CancellationCheck NONE = new NeverCancelled();


}
