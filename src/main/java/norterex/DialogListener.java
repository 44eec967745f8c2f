package norterex;

/** Told how a dialog was closed: confirmed (ok) or cancelled. */
public interface DialogListener {
    DialogListener DUMMY = ok -> {
    };

    void closed(boolean ok);
}
