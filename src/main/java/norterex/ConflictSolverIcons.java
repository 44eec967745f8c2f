package norterex;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.Nullable;

/** Icon of the Conflict Solver item; blank (null), like {@link Icons}. */
public final class ConflictSolverIcons {

    @Nullable
    public static Image conflictSolver() { return null; }
}
