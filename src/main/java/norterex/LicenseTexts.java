package norterex;

/** Labels of the license items. */
public final class LicenseTexts {
    private LicenseTexts() {
    }

    public static String enterLabel() { return Messages.withEllipsis("Enter License"); }

    public static String showLabel() { return "Show License"; }
}
