/*
 * Fixed strings for the Open command: its menu label, toolbar label and tooltip.
 */
package norterex;

/** Texts of the Open item. */
public final class OpenFileTexts {

    public static String label() { return "Open"; }

    public static String toolbarLabel() { return "Open"; }

    public static String tooltip() { return "Open the selected file with its associated application."; }
}
