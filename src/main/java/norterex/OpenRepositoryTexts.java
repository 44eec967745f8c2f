package norterex;

/** Texts of the Open Repository item. */
public final class OpenRepositoryTexts {

    public static String label() { return Messages.withEllipsis("Open Repository"); }
}
