package norterex;

/** Texts of the Conflict Solver item. */
public final class ConflictSolverTexts {

    public static String label() { return "Conflict Solver"; }
}
