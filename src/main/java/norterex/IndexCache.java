/*
 * Memoizes path resolution for one repository scan: the first resolve of a path goes through an
 * EnvironmentResolver built from the git environment, and later calls return the stored result
 * until reset.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The IndexFilter of one repository scan: resolves paths through the environment and keeps the results until reset. */
public class IndexCache implements IndexFilter {
    @NotNull
    private final GitEnvironment environment;
    @NotNull
    private final PathResolver resolver;
    private final Map<String, ResolvedPath> resolved = new HashMap<>();

    public IndexCache(@NotNull GitEnvironment environment) {
        this.environment = environment;
        this.resolver = new EnvironmentResolver(environment.getEnvironment());
    }

    /**
     * Uses containsKey rather than a null check, so a null result is cached as well and the
     * resolver is not asked again for that path.
     */
    @Nullable
    @Override
    public synchronized ResolvedPath resolve(@NotNull String path) {
        if (resolved.containsKey(path)) {
            return resolved.get(path);
        }
        ResolvedPath result = resolver.resolve(path);
        resolved.put(path, result);
        return result;
    }

    @Override
    public synchronized void reset() {
        resolved.clear();
        resolver.reset();
    }

    @NotNull
    @Override
    public FS getFileSystem() {
        return environment.getRuntime().getFileSystem();
    }
}
