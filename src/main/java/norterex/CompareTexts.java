package norterex;

/** Texts of the Compare item. */
public final class CompareTexts {
    private CompareTexts() {
    }

    public static String label() { return "Compare"; }
}
