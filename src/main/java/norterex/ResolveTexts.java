/*
 * Label, toolbar label and tooltip of Resolve; only the menu label goes through
 * Messages.withEllipsis.
 */
package norterex;

/** Texts of the Resolve item. */
public final class ResolveTexts {

    public static String label() { return Messages.withEllipsis("Resolve"); }

    public static String toolbarLabel() { return "Resolve"; }

    public static String tooltip() { return "Mark the conflicts of the selected files as resolved."; }
}
