package norterex;

/** Labels of the log window's file navigation. */
public final class FileNavigationStrings {

    public static String getPrimaryTitle() { return "Next File"; }

    public static String getSecondaryTitle() { return "Previous File"; }

    public static String getTertiaryTitle() { return "First File"; }
}
