package norterex;

/** The log window's name for {@link Platform}. */
public final class SystemInfo extends Platform {

    public static boolean isMacOs() {
        return isMacOS();
    }
}
