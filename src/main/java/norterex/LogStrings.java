/*
 * Fixed English texts for the log window's view options, titles and the description of the log
 * action.
 */
package norterex;

/** Texts of the log window. */
public final class LogStrings {

    /**
     * The three view option labels name which branches the log shows: all of them, the current
     * one, or the selected ones.
     */
    public static String getFirstViewOptionLabel() { return "All Branches"; }

    public static String getSecondViewOptionLabel() { return "Current Branch"; }

    public static String getThirdViewOptionLabel() { return "Selected Branches"; }

    public static String getCompareTitle() { return "Compare"; }

    public static String getLogTitle() { return "Log"; }

    public static String getLogDescription() { return "Show the log of the selected file or directory."; }

    public static String getView1Title() { return "Branches"; }

    public static String getView2Title() { return "Commits"; }

    public static String getView3Title() { return "Files"; }

    public static String getView4Title() { return "Changes"; }

    public static String getView6Title() { return "Pull Requests"; }

    public static String getView7Title() { return "Comments"; }
}
