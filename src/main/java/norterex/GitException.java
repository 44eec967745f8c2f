package norterex;

/** A git operation failed; the cause is the underlying failure. */
public class GitException extends WrappedException {
    public GitException(Throwable cause) {
        super(cause);
    }
}
