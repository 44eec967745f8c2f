package norterex;

public class WrappedException extends Exception {

    /**
     * Creates a wrapped exception with the given cause.
     *
     * @param cause the cause
     */
    public WrappedException(Throwable cause) {
        // Copies the cause's message; a null cause throws NullPointerException here.
        super(cause.getMessage(), cause);
    }
}
