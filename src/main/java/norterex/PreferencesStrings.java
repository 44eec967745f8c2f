package norterex;

/** Texts of the Preferences item. */
public class PreferencesStrings {
    protected PreferencesStrings() {
    }

    public static String getTitle() { return Messages.withEllipsis("Preferences"); }
}
