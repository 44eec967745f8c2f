/*
 * Fixed texts for the Unstage item: the same label for menu and toolbar, plus a tooltip.
 */
package norterex;

/** Texts of the Unstage item. */
public final class UnstageTexts {

    public static String label() { return "Unstage"; }

    public static String toolbarLabel() { return "Unstage"; }

    public static String tooltip() { return "Unstage the selected files (remove their changes from the Index)."; }
}
