package norterex;

/** Texts of the Blame and Investigate items. */
public final class HistoryTexts {

    public static String blameLabel() { return "Blame"; }

    public static String blameToolbarLabel() { return "Blame"; }

    public static String blameTooltip() { return "Show who last changed each line of the selected file."; }

    public static String investigateLabel() { return Messages.withEllipsis("Investigate"); }

    public static String investigateToolbarLabel() { return "Investigate"; }

    public static String investigateTooltip() { return "Find the commits that changed the selected lines."; }
}
