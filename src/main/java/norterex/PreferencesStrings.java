package norterex;

/** Texts of the Preferences item. */
public class PreferencesStrings {

    public static String getTitle() { return Messages.withEllipsis("Preferences"); }
}
