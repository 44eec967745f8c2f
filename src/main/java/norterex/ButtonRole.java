package norterex;

/** What a dialog button does; the cancel button is also pressed by Escape. */
public enum ButtonRole {
    OK,
    CANCEL
}
