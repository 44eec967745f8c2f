/*
 * Carries the repositories to re-read. The constructor copies the given collection into an
 * unmodifiable list, so later changes to the caller's collection do not reach the event and
 * receivers cannot change it.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Says which repositories changed and need their status read again. */
public final class RefreshEvent {
    @NotNull
    private final List<Repository> repositories;

    public RefreshEvent(@NotNull Collection<? extends Repository> repositories) {
        this.repositories = Collections.unmodifiableList(new ArrayList<>(repositories));
    }

    @NotNull
    public List<Repository> getRepositories() {
        return repositories;
    }
}
