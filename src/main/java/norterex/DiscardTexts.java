/*
 * Labels and tooltip for the Discard item; only the menu label gets an ellipsis.
 */
package norterex;

/** Texts of the Discard item. */
public final class DiscardTexts {

    public static String label() { return Messages.withEllipsis("Discard"); }

    public static String toolbarLabel() { return "Discard"; }

    public static String tooltip() { return "Discard the local changes of the selected files."; }
}
