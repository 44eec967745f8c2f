package norterex;

/** Texts of the System Information item. */
public final class SystemInformationTexts {

    public static String label() { return "System Information"; }
}
