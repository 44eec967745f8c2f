package norterex;

import org.jetbrains.annotations.NotNull;

/** The one source of diagnostic information (memory, problem reports) of the running program. */
public final class Diagnostics {
    private static final Diagnostics INSTANCE = new Diagnostics();

    private Diagnostics() {
    }

    @NotNull
    public static Diagnostics getInstance() {
        return INSTANCE;
    }
}
