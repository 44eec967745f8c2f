package norterex;

/** Another name for a dialog action. */
public abstract class ProgressTask extends DialogAction {
}
