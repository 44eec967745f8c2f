package norterex;

/** Texts of the Clone Repository item. */
public final class CloneRepositoryTexts {

    public static String label() { return Messages.withEllipsis("Clone Repository"); }
}
