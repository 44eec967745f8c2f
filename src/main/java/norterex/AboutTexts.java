package norterex;

/** Texts of the About item. */
public final class AboutTexts {

    public static String label() { return "About NorteRex"; }
}
