/*
 * Supplies the fixed English labels and tooltip for the diff view's view-mode and whitespace
 * controls; each method returns a constant string.
 */
package norterex;

/** Texts of the diff view items. */
public final class DiffTexts {

    public static String viewModeLabel() { return "View Mode"; }

    public static String viewModeTooltip() { return "Switch between side-by-side and stacked view."; }

    public static String whitespaceLabel() { return "Show Whitespace"; }

    public static String ignoreWhitespaceLabel() { return "Ignore Whitespace"; }
}
