package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Takes the commits of a walk, newest first.
 */
public interface EntryCollector {
    /**
     * @param commit  the walk's commit node
     * @param paths   the changed paths of the commit
     * @param parents its parent nodes, first parent first
     * @param recurse whether the commit touches the walked paths
     * @return false to stop the walk
     */
    boolean collect(@NotNull Object commit, String[][] paths, @NotNull List parents, boolean recurse);
}
