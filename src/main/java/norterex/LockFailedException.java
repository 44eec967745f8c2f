package norterex;

/** The index (or another file git locks) is held by a different git process. */
public class LockFailedException extends GitException {
    public LockFailedException(Throwable cause) {
        super(cause);
    }
}
