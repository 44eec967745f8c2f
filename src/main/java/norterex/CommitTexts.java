/*
 * Supplies the Commit item's menu label with an ellipsis, its toolbar label and its tooltip.
 */
package norterex;

/** Texts of the Commit item. */
public final class CommitTexts {

    public static String label() { return Messages.withEllipsis("Commit"); }

    public static String toolbarLabel() { return "Commit"; }

    public static String tooltip() { return "Commit the staged changes."; }
}
