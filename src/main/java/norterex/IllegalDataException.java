package norterex;

/** Data that breaks an invariant of the model (for example a file revision with both a snapshot and a link state). */
public class IllegalDataException extends RuntimeException {
    public IllegalDataException(String message) {
        super(message);
    }
}
