/*
 * Creates a GitRepository for a location; the DEFAULT factory throws on every create call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface RepositoryFactory {
    RepositoryFactory DEFAULT = new UnsupportedRepositoryFactory();

    GitRepository create(@NotNull RepositoryLocation location);
}
