package norterex;

/** Labels of the selection items. */
public final class SelectionTexts {

    public static String selectLabel() { return Messages.withEllipsis("Select"); }

    public static String deselectLabel() { return Messages.withEllipsis("Deselect"); }
}
