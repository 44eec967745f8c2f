package norterex;

/** Texts of the System Information item. */
public final class SystemInformationTexts {
    private SystemInformationTexts() {
    }

    public static String label() { return "System Information"; }
}
