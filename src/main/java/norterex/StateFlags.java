package norterex;

import org.jetbrains.annotations.NotNull;

/** A refresh stamp: each visit of the model takes the next one, and nodes invalidated since are stamped with it. */
public final class StateFlags {
    public static final StateFlags NONE = new StateFlags(0);

    private final long generation;

    private StateFlags(long generation) {
        this.generation = generation;
    }

    @NotNull
    public static StateFlags next(@NotNull StateFlags current) {
        return new StateFlags(current.generation + 1);
    }

    /** True when this stamp is newer than flag, i.e. the node changed after flag was taken. */
    public boolean includes(@NotNull StateFlags flag) {
        return generation > flag.generation;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StateFlags && ((StateFlags) o).generation == generation;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(generation);
    }

    @Override
    public String toString() {
        return "#" + generation;
    }
}
