package norterex;

/** Texts of the Compare item. */
public final class CompareTexts {

    public static String label() { return "Compare"; }
}
