package norterex;

/** Labels of the Hooks submenu. */
public final class HookTexts {

    public static String addLabel() { return Messages.withEllipsis("Add"); }

    public static String updateLabel() { return "Update"; }

    public static String synchronizeLabel() { return "Synchronize"; }

    public static String initializeLabel() { return Messages.withEllipsis("Initialize"); }

    public static String removeLabel() { return Messages.withEllipsis("Remove"); }

    public static String unregisterLabel() { return Messages.withEllipsis("Unregister"); }
}
