package norterex;

/**
 * The edition of the program. The limited edition (system property norterex.edition=limited)
 * leaves out help, support, about, license, feedback and release notes.
 */
public final class Edition {
    private Edition() {
    }

    public static boolean isLimited() {
        return "limited".equals(System.getProperty("norterex.edition"));
    }
}
