package norterex;

/** The main menu's names for the CheckoutStrings texts. */
public final class CheckoutTexts extends CheckoutStrings {

    public static String label() { return Messages.withEllipsis(getLocalizedTitle()); }

    public static String toolbarLabel() { return getTitle(); }

    public static String tooltip() { return getDescription(); }
}
