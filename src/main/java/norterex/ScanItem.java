/*
 * What an action works on: a repository that may be absent, the ref selection, and the repository
 * state.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ScanItem {

    @Nullable ScanRepository getRepository();

    @NotNull ScanSelection getSelection();

    @NotNull RepoState getState();
}
