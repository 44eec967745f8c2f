/*
 * A factory that refuses creation: create always throws InvalidStateException.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class UnsupportedRepositoryFactory implements RepositoryFactory {

    @Override
    public GitRepository create(@NotNull RepositoryLocation location) {
        throw new InvalidStateException();
    }
}
