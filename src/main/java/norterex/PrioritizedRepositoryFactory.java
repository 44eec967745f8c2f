/*
 * Declares a repository factory that can also pass an open priority through.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface PrioritizedRepositoryFactory extends RepositoryFactory {
    GitRepository createWithPriority(@NotNull RepositoryLocation location, int priority);
}
