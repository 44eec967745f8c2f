package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The parts of one repository to scan: directories with a scope (NON_RECURSIVE = the directory's own entries, RECURSIVE = everything below, ALL = everything below including nested repositories). */
public final class PathRanges {
    private final Map<Path, Scope> ranges = new TreeMap<>();
    private final Set<Path> removed = new HashSet<>();

    public PathRanges() {
    }

    @NotNull
    public static PathRanges fromPaths(@NotNull Collection<ScopedName> names) {
        PathRanges result = new PathRanges();
        for (ScopedName name : names) {
            result.addRange(name.getPath(), name.getScope());
        }
        result.dropCovered();
        return result;
    }

    public static int countRanges(@NotNull PathRanges ranges) {
        return ranges.ranges.size();
    }

    @NotNull
    public static PathRanges parentRanges(@NotNull PathRanges ranges) {
        PathRanges result = new PathRanges();
        for (Map.Entry<Path, Scope> entry : ranges.ranges.entrySet()) {
            Path parent = entry.getKey().getParent();
            if (parent == null) {
                result.addRange(entry.getKey(), entry.getValue());
            } else {
                result.addRange(parent, entry.getValue() == Scope.ALL ? Scope.ALL : Scope.RECURSIVE);
            }
        }
        result.dropCovered();
        return result;
    }

    /** The ranges as requested, path to scope. */
    @NotNull
    public Map<Path, Scope> getBase() {
        return new TreeMap<>(ranges);
    }

    public void setBase(@NotNull Map<Path, Scope> base) {
        ranges.clear();
        for (Map.Entry<Path, Scope> entry : base.entrySet()) {
            addRange(entry.getKey(), entry.getValue());
        }
    }

    /** Adds a range; a path already present keeps the wider of both scopes. */
    public void addRange(@NotNull Path path, @NotNull Scope scope) {
        Scope old = ranges.get(path);
        ranges.put(path, old == null || old.ordinal() < scope.ordinal() ? scope : old);
    }

    /** The scope requested for exactly this path, or null. */
    @Nullable
    public Scope getScope(@NotNull Path path) {
        return ranges.get(path);
    }

    @NotNull
    public List<ScopedName> getPaths() {
        List<ScopedName> result = new ArrayList<>();
        for (Map.Entry<Path, Scope> entry : ranges.entrySet()) {
            result.add(new ScopedName(entry.getKey(), entry.getValue()));
        }
        return result;
    }

    public int getSize() {
        return ranges.size();
    }

    public boolean isEmpty() {
        return ranges.isEmpty();
    }

    /** True when the directory's own entries are part of a range. */
    public boolean coversDirectory(@NotNull Path directory) {
        for (Map.Entry<Path, Scope> entry : ranges.entrySet()) {
            Path path = entry.getKey();
            if (path.equals(directory) || entry.getValue() != Scope.NON_RECURSIVE && path.isAncestorOf(directory)) {
                return true;
            }
        }
        return false;
    }

    /** True when a range lies strictly below the directory. */
    public boolean coversDescendants(@NotNull Path directory) {
        for (Path path : ranges.keySet()) {
            if (!path.equals(directory) && directory.isAncestorOf(path)) {
                return true;
            }
        }
        return false;
    }

    /** True when everything below the directory is part of a range. */
    public boolean coversRecursively(@NotNull Path directory) {
        for (Map.Entry<Path, Scope> entry : ranges.entrySet()) {
            if (entry.getValue() != Scope.NON_RECURSIVE && entry.getKey().isAncestorOf(directory)) {
                return true;
            }
        }
        return false;
    }

    /** Ranges whose directory exists neither in the index nor in the work tree. */
    @NotNull
    public Set<Path> getRemoved() {
        return new HashSet<>(removed);
    }

    public void markRemoved(@NotNull Path path) {
        removed.add(path);
    }

    /** Drops ranges that a recursive range above them already covers. */
    private void dropCovered() {
        List<Path> covered = new ArrayList<>();
        for (Map.Entry<Path, Scope> entry : ranges.entrySet()) {
            for (Map.Entry<Path, Scope> other : ranges.entrySet()) {
                Path path = other.getKey();
                if (other != entry && other.getValue() != Scope.NON_RECURSIVE && path.isAncestorOf(entry.getKey()) && (!path.equals(entry.getKey())) && other.getValue().ordinal() >= entry.getValue().ordinal()) {
                    covered.add(entry.getKey());
                    break;
                }
            }
        }
        ranges.keySet().removeAll(covered);
    }

    @Override
    public String toString() {
        return ranges.toString();
    }
}
