package norterex;

/** Ids of the standard dialog buttons in a ButtonBar; a dialog returns the id of the button that closed it. */
public final class ButtonIds {
    private static final int OK = 0;

    public static int ok() {
        return OK;
    }

    /** The same id as a dialog closed without a button. */
    public static int cancel() {
        return BaseDialog.CANCEL;
    }
}
