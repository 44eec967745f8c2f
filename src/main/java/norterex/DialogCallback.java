package norterex;

/** What a settings dialog does when the user confirms it: the dialog calls accept(), which calls save(). */
public abstract class DialogCallback {
    protected DialogCallback() {
    }

    public final void accept() {
        save();
    }

    protected abstract void save();
}
