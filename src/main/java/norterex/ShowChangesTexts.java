package norterex;

/** Texts of the Show Changes item. */
public final class ShowChangesTexts {

    public static String label() { return "Show Changes"; }

    public static String toolbarLabel() { return "Changes"; }

    public static String tooltip() { return "Show the changes of the selected file."; }
}
