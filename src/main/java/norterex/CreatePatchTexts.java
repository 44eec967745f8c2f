package norterex;

/** Texts of the Create Patch item. */
public final class CreatePatchTexts {

    public static String label() { return Messages.withEllipsis("Create Patch"); }
}
