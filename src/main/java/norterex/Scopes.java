package norterex;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public final class Scopes {

    /** The ranges to scan for a set of requested scoped names. */
    @NotNull
    public static PathRanges create(@NotNull Collection<ScopedName> names) {
        return PathRanges.fromPaths(names);
    }
}
