/*
 * Static menu titles for the main window. Some are fixed strings here, and others call the
 * inherited MenuTitles getters, so Exit, Pull Request, Changes, Navigation, Tools and Window read
 * the same as in the log window.
 */
package norterex;

/** Menu titles of the main window; the shared ones come from MenuTitles. */
public final class MenuTexts extends MenuTitles {

    public static String repositoryMenuTitle() { return "Repository"; }

    /**
     * The exit label reuses the shared exit title, so changing getExitTitle in MenuTitles changes
     * this label as well.
     */
    public static String exitLabel() { return getExitTitle(); }

    public static String pullRequestMenuTitle() { return getPullRequestMenuTitle(); }

    public static String fileMenuTitle() { return "File"; }

    public static String showFilesMenuTitle() { return "Show Files"; }

    public static String changesMenuTitle() { return getChangesMenuTitle(); }

    public static String actionsMenuTitle() { return "Actions"; }

    public static String navigationMenuTitle() { return getNavigationMenuTitle(); }

    public static String hooksMenuTitle() { return "Hooks"; }

    public static String mergeMenuTitle() { return "Merge"; }

    public static String diffMenuTitle() { return "Diff"; }

    public static String toolsMenuTitle() { return getToolsMenuTitle(); }

    public static String windowMenuTitle() { return getWindowMenuTitle(); }

    public static String helpMenuTitle() { return "Help"; }
}
