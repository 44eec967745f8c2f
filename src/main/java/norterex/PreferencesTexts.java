package norterex;

/** The main menu's names for the PreferencesStrings texts. */
public final class PreferencesTexts extends PreferencesStrings {

    public static String label() { return getTitle(); }
}
