/*
 * Fixed English titles for the menus of the log window, each returned by a static getter.
 */
package norterex;

/** Menu titles of the log window. */
public class MenuTitles {

    public static String getExitTitle() { return "Exit"; }

    public static String getCommitMenuTitle() { return "Commit"; }

    public static String getViewMenuTitle() { return "View"; }

    public static String getBranchMenuTitle() { return "Branch"; }

    public static String getResetMenuTitle() { return "Reset"; }

    public static String getIntegrateMenuTitle() { return "Integrate"; }

    public static String getChangesMenuTitle() { return "Changes"; }

    public static String getNavigationMenuTitle() { return "Navigation"; }

    public static String getToolsMenuTitle() { return "Tools"; }

    public static String getPullRequestMenuTitle() { return "Pull Request"; }

    public static String getWindowMenuTitle() { return "Window"; }

    /**
     * Unlike the others, this one is the title of a view rather than of a menu.
     */
    public static String getView5Title() { return "Commit Details"; }
}
