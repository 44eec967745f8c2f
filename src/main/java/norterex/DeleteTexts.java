/*
 * The menu label gets an ellipsis through Messages, while the toolbar label is the bare word;
 * there is also a tooltip.
 */
package norterex;

/** Texts of the Delete item. */
public final class DeleteTexts {

    public static String label() { return Messages.withEllipsis("Delete"); }

    public static String toolbarLabel() { return "Delete"; }

    public static String tooltip() { return "Delete the selected files from the working tree."; }
}
