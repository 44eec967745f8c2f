package norterex;

/** The edition of the program. */
public final class Edition {

    public static boolean isLimited() {
        return "limited".equals(System.getProperty("norterex.edition"));
    }
}
