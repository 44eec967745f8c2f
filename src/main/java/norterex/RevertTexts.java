package norterex;

/** The main menu's names for the RevertStrings texts. */
public final class RevertTexts extends RevertStrings {

    public static String label() { return getLocalizedName(); }

    public static String toolbarLabel() { return getName(); }

    public static String tooltip() { return getDescription(); }
}
