/*
 * An immutable command line; the arguments are copied on construction, so later changes to the
 * caller's array or list don't show.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A command line: the program and its arguments. */
public final class Command {
    @NotNull
    private final List<String> args;

    public Command(@NotNull String... args) {
        this(Arrays.asList(args));
    }

    public Command(@NotNull List<String> args) {
        // The copy is wrapped unmodifiable, so getArgs can hand out the same list without another
        // copy.
        this.args = Collections.unmodifiableList(new ArrayList<>(args));
    }

    @NotNull
    public List<String> getArgs() {
        return args;
    }
}
