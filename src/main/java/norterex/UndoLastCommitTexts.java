package norterex;

/** Texts of the Undo Last Commit item. */
public final class UndoLastCommitTexts {

    public static String label() { return Messages.withEllipsis("Undo Last Commit"); }
}
