package norterex;

/** What a dialog does when it is confirmed: the dialog runs perform() after OK, once it has closed. */
public abstract class DialogAction {
    protected abstract void perform();
}
