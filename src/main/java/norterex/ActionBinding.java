package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A handler and the argument it is to be called with when a deferred action runs. */
public class ActionBinding {
    public interface Handler {
        void handle(@Nullable Object argument);
    }

    /** Read when the deferred action runs, so it may be changed until then. */
    @NotNull
    Handler handler;
    @Nullable
    Object argument;

    public ActionBinding(@NotNull Handler handler, @Nullable Object argument) {
        this.handler = handler;
        this.argument = argument;
    }
}
