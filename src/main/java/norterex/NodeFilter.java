package norterex;

import org.jetbrains.annotations.Nullable;

/** Decides whether a file of the status tree is shown. */
@FunctionalInterface
public interface NodeFilter {
    boolean accepts(@Nullable FileStatus status, @Nullable Snapshot snapshot, @Nullable LinkState linkState);
}
