/*
 * Returns the fixed menu label, toolbar label and tooltip text of the Stage item.
 */
package norterex;

/** Texts of the Stage item. */
public final class StageTexts {

    public static String label() { return "Stage"; }

    public static String toolbarLabel() { return "Stage"; }

    public static String tooltip() { return "Stage the selected files (add their changes to the Index)."; }
}
