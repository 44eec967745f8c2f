package norterex;

/** Titles of the log window's ref, branch and commit submenu items. */
public final class RefActionStrings {

    public static String getRefOperationTitle() { return Messages.withEllipsis("Branch or Tag Actions"); }

    public static String getBranchOperationTitle() { return Messages.withEllipsis("Branch Actions"); }

    public static String getCommitOperationTitle() { return Messages.withEllipsis("Commit Actions"); }
}
