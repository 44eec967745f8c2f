package norterex;

/** Labels of the log window's commit navigation. */
public final class NavigationStrings {

    public static String getPrimaryNavigationTitle() { return "Go to HEAD"; }

    public static String getSecondaryNavigationTitle() { return Messages.withEllipsis("Go to Commit"); }
}
