package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Takes the commits of a walk, newest first. */
public interface EntryCollector {
    boolean collect(@NotNull Object commit, String[][] paths, @NotNull List parents, boolean recurse);
}
