package norterex;

/**
 * Wraps a failure during refresh; the message is taken from the cause.
 */
public class RefreshException extends WrappedException {

    /**
     * Creates a refresh exception with the given cause.
     *
     * @param cause the cause
     */
    public RefreshException(Throwable cause) {
        super(cause);
    }
}
