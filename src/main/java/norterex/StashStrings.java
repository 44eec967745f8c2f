/*
 * Supplies fixed English texts for the apply, save and drop stash items, with three getters per
 * item. Only the titles pass through Messages.withEllipsis; the labels and descriptions are plain
 * literals, and StashTexts reuses all of them under other names.
 */
package norterex;

/** Texts of the stash items: title (menu), label (toolbar) and description (tooltip). */
public class StashStrings {

    public static String getApplyTitle() { return Messages.withEllipsis("Apply Stash"); }

    public static String getApplyLabel() { return "Apply"; }

    public static String getApplyDescription() { return "Apply a stash to the working tree."; }

    public static String getSaveTitle() { return Messages.withEllipsis("Save Stash"); }

    public static String getSaveLabel() { return "Stash"; }

    public static String getSaveDescription() { return "Save the local changes to a new stash."; }

    public static String getDropTitle() { return Messages.withEllipsis("Drop Stash"); }

    public static String getDropLabel() { return "Drop"; }

    public static String getDropDescription() { return "Delete the selected stash."; }
}
