package norterex;

/** Texts of the Edit Commit Message item. */
public final class EditCommitMessageTexts {

    public static String label() { return Messages.withEllipsis("Edit Commit Message"); }
}
