package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A repository the application shows, known by its working tree. */
public interface Repository extends Project {

    /** The working tree. */
    @NotNull
    @Override
    File getDirectory();

    /** The canonical working tree path, which stays the same however the repository was opened. */
    @NotNull
    default String getId() {
        final File directory = getDirectory();
        try {
            return directory.getCanonicalPath();
        }
        catch (IOException e) {
            return directory.getAbsolutePath();
        }
    }

    @Nullable
    default BranchRef getActiveBranch() {
        try (org.eclipse.jgit.lib.Repository repository = openGit()) {
            final String branch = repository.getFullBranch();
            return branch != null && branch.startsWith(Constants.R_HEADS) ? BranchRef.fromName(branch) : null;
        }
        catch (IOException e) {
            return null;
        }
    }

    /** The repository as the target of history rewrites. */
    @NotNull
    default Project getProject() {
        return this;
    }

    /** Opens the JGit repository of the working tree; the caller closes it. */
    @NotNull
    default org.eclipse.jgit.lib.Repository openGit() throws IOException {
        return new FileRepositoryBuilder().findGitDir(getDirectory()).setMustExist(true).build();
    }
}
