package norterex;

/** The main menu's names for the CherryPickStrings texts. */
public final class CherryPickTexts extends CherryPickStrings {

    public static String label() { return getLocalizedName(); }

    public static String toolbarLabel() { return getName(); }

    public static String tooltip() { return getDescription(); }
}
