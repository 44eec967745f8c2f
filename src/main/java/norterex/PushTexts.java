/*
 * Maps the menu, toolbar and tooltip roles onto the inherited PushStrings texts. Only the two menu
 * labels are localized; toolbar labels and tooltips stay in English. Advanced Push gets an
 * ellipsis but is not localized.
 */
package norterex;

/** The main menu's names for the PushStrings texts. */
public final class PushTexts extends PushStrings {

    public static String label() { return getLocalizedName(); }

    public static String toolbarLabel() { return getName(); }

    public static String tooltip() { return getDescription(); }

    public static String pushToLabel() { return getLocalizedPushToName(); }

    public static String pushToToolbarLabel() { return getPushToName(); }

    public static String pushToTooltip() { return getPushToDescription(); }

    public static String advancedPushLabel() { return Messages.withEllipsis("Advanced Push"); }
}
