/*
 * Gives an action the repository info, repository, file selection and directory selection of a
 * view.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectionContext {

    @Nullable RepositoryInfo getRepositoryInfo();

    @Nullable ScanRepository getRepository();

    @NotNull FileSelection getFileSelection();

    @NotNull DirectorySelection getDirectorySelection();
}
