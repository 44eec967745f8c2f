package norterex;

/** A status walk that failed. */
public class WalkException extends Exception {
    public WalkException(String message) {
        super(message);
    }

    public WalkException(String message, Throwable cause) {
        super(message, cause);
    }
}
