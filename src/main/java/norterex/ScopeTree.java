package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Refresh requests of a working tree, split up per repository (the root and nested submodules). */
public final class ScopeTree {
    private final List<ScopedName> names;
    private final boolean crossRepositories;

    /** With crossRepositories, an ALL request reaches the submodules below its path. */
    public ScopeTree(@NotNull Collection<ScopedName> names, boolean crossRepositories) {
        this.names = new ArrayList<>(names);
        this.crossRepositories = crossRepositories;
    }

    /** The requests that concern the repository rooted at repositoryRoot, relative to it. */
    @NotNull
    public Set<ScopedName> getScopes(@NotNull Path repositoryRoot) {
        Set<ScopedName> result = new LinkedHashSet<>();
        for (ScopedName name : names) {
            Path relative = name.getPath().relativeTo(repositoryRoot);
            if (relative != null) {
                result.add(new ScopedName(relative, name.getScope()));
            } else if (crossRepositories && name.getScope() == Scope.ALL && name.getPath().isAncestorOf(repositoryRoot)) {
                result.add(new ScopedName(Path.ROOT, Scope.ALL));
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return names.toString();
    }
}
