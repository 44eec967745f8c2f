/*
 * Label, toolbar label and tooltip of the Ignore item; only the menu label goes through
 * Messages.withEllipsis.
 */
package norterex;

/** Texts of the Ignore item. */
public final class IgnoreTexts {

    public static String label() { return Messages.withEllipsis("Ignore"); }

    public static String toolbarLabel() { return "Ignore"; }

    public static String tooltip() { return "Ignore the selected files (add them to a .gitignore file)."; }
}
