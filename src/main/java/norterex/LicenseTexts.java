package norterex;

/** Labels of the license items. */
public final class LicenseTexts {

    public static String enterLabel() { return Messages.withEllipsis("Enter License"); }

    public static String showLabel() { return "Show License"; }
}
