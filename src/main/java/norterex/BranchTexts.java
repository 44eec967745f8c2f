/*
 * Supplies the fixed labels and tooltips of the branch and tag actions. Menu labels for commands
 * that go on to further input pass through Messages.withEllipsis. The toolbar labels, the tooltips
 * and "Stop Tracking" are plain strings.
 */
package norterex;

/** Texts of the branch and tag items. */
public final class BranchTexts {

    public static String addBranchLabel() { return Messages.withEllipsis("Add Branch"); }

    public static String addBranchToolbarLabel() { return "Branch"; }

    public static String addBranchTooltip() { return "Add a new branch at the selected commit."; }

    public static String addTagLabel() { return Messages.withEllipsis("Add Tag"); }

    public static String addTagToolbarLabel() { return "Tag"; }

    public static String addTagTooltip() { return "Add a new tag to the selected commit."; }

    public static String renameLabel() { return Messages.withEllipsis("Rename Branch"); }

    public static String setTrackedBranchLabel() { return Messages.withEllipsis("Set Tracked Branch"); }

    public static String stopTrackingLabel() { return "Stop Tracking"; }

    public static String deleteBranchLabel() { return Messages.withEllipsis("Delete Branch"); }

    public static String deleteTagLabel() { return Messages.withEllipsis("Delete Tag"); }
}
