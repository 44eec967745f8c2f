/*
 * A menu label with the ellipsis, a bare toolbar label and a tooltip for removing files from
 * version control.
 */
package norterex;

/** Texts of the Remove item. */
public final class RemoveTexts {

    public static String label() { return Messages.withEllipsis("Remove"); }

    public static String toolbarLabel() { return "Remove"; }

    public static String tooltip() { return "Remove the selected files from version control."; }
}
