package norterex;

import org.jetbrains.annotations.NotNull;

public final class Exceptions {
    private Exceptions() {
    }

    /**
     * The unchecked exception to throw for a failed process where no ProcessException may be
     * thrown: a ConfigException carrying its message and cause.
     */
    @NotNull
    public static RuntimeException translate(@NotNull ProcessException e) {
        return new ConfigException(e);
    }
}
