package norterex;

/** The user cancelled the running operation. */
public class OperationCancelledException extends ProcessException {

    public OperationCancelledException() {
        super("The operation has been cancelled.");
    }
}
