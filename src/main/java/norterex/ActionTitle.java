package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The title a job shows with in the Output view, and the patterns its error output is classified by. */
public final class ActionTitle extends CommandSpec {
    @Nullable
    private OutputPatterns key;

    public ActionTitle(@NotNull String title) {
        super(title);
    }

    @NotNull
    public ActionTitle setKey(@Nullable OutputPatterns key) {
        this.key = key;
        return this;
    }

    @Nullable
    @Override
    public OutputPatterns getOutputPatterns() {
        return key;
    }
}
