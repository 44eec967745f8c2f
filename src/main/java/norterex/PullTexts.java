package norterex;

/** The main menu's names for the PullStrings texts. */
public final class PullTexts extends PullStrings {

    public static String label() { return getLocalizedName(); }

    public static String toolbarLabel() { return getName(); }

    public static String tooltip() { return getDescription(); }
}
