/*
 * Holds the English titles and tooltips of the plain and extended file log actions. The Localized
 * getters pass the same English title through Messages.localize.
 */
package norterex;

/** Texts of the file log items. */
public final class FileLogStrings {

    public static String getLocalizedTitle() { return Messages.localize(getTitle()); }

    public static String getTitle() { return "File Log"; }

    public static String getDescription() { return "Show the log of the selected file."; }

    public static String getLocalizedExtendedTitle() { return Messages.localize(getExtendedTitle()); }

    public static String getExtendedTitle() { return "Extended File Log"; }

    public static String getExtendedDescription() { return "Show the log of the selected file, following renames and copies."; }
}
