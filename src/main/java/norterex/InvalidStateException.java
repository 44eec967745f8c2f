package norterex;

/** A state the code does not expect; unchecked. */
public class InvalidStateException extends RuntimeException {
    public InvalidStateException() {
        super();
    }

    public InvalidStateException(String message) {
        super(message);
    }

    public InvalidStateException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }
}
