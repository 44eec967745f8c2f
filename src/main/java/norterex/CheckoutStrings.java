/*
 * Raw check-out texts; the menu uses the localized title and the toolbar uses the raw one.
 */
package norterex;

/** Texts of the check-out items. */
public class CheckoutStrings {

    public static String getLocalizedTitle() { return Messages.localize(getTitle()); }

    public static String getTitle() { return "Check Out"; }

    public static String getDescription() { return "Check out the selected branch or commit to the working tree."; }
}
