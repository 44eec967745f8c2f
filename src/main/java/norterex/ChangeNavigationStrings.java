package norterex;

/** Labels of the log window's change navigation. */
public final class ChangeNavigationStrings {

    public static String getPrimaryTitle() { return "First Change"; }

    public static String getSecondaryTitle() { return "Last Change"; }
}
