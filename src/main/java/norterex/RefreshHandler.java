/*
 * Receives scan callbacks from a working-tree scan. onScanned passes each repository unchanged to
 * the repository consumer. Each layout callback builds one warning sentence naming the directories
 * involved, writes it to the log and passes it to the warnings consumer. Callbacks not overridden
 * here fall back to NoOpScanListener.
 */
package norterex;

import java.io.File;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/** The ScanListener of a working-tree model: turns the layout findings of a scan into warnings and hands each scanned repository to the repository sink. */
public class RefreshHandler extends NoOpScanListener {
    private static final Logger LOG = LogFactory.getLogger("norterex.model.refresh");

    @NotNull
    private final Consumer<String> warnings;
    @NotNull
    private final Consumer<ScanRepository> repositories;

    public RefreshHandler(@NotNull Consumer<String> warnings, @NotNull Consumer<ScanRepository> repositories) {
        this.warnings = warnings;
        this.repositories = repositories;
    }

    /**
     * The message is logged before the consumer gets it, so it is on record even if the consumer
     * throws.
     */
    private void warn(@NotNull String message) {
        LOG.warn(message);
        warnings.accept(message);
    }

    @Override
    public void onScanned(@NotNull ScanRepository repositoryEntry) {
        // The repository is forwarded without checking for any warnings raised about it.
        repositories.accept(repositoryEntry);
    }

    @Override
    public void onMultipleBranches(@NotNull File baseDir, @NotNull Path ref) {
        warn("The git-svn repository " + baseDir + " has more than one branch. NorteRex only supports git-svn repositories with a single branch.");
    }

    @Override
    public void onSvnCompatible(@NotNull File baseDir, @NotNull Path ref) {
        warn("The repository " + baseDir + " was created by git-svn. NorteRex works with it in compatibility mode.");
    }

    @Override
    public void onNonUtf8Encoding(@NotNull File baseDir, @NotNull Path ref) {
        warn("The git-svn repository " + baseDir + " does not use UTF-8 as commit encoding. Non-ASCII file names and messages may be garbled.");
    }

    @Override
    public void onAutoCrlfProblem(@NotNull File baseDir, @NotNull Path ref) {
        warn("The git-svn repository " + baseDir + " does not set core.autocrlf to true. Line endings may show as changes.");
    }

    @Override
    public void onBareRepo(@NotNull File baseDir, @NotNull Path ref) {
        warn("The repository " + baseDir + " is bare and has no working tree.");
    }

    @Override
    public void onReplaceRef(@NotNull File baseDir, @NotNull Path ref) {
        warn("The repository " + baseDir + " has replace refs (refs/replace). The history shown may differ from the stored one.");
    }

    @Override
    public void onGitDirMismatch(@NotNull File gitDir, @NotNull File workingDir, @NotNull File expectedWorktree, @NotNull Path ref) {
        // workingDir is where this repository's working tree is, and expectedWorktree is the
        // enclosing repository's; the message names both.
        warn("The repository " + gitDir + " has its working tree at " + workingDir + ", which does not belong to the enclosing repository " + expectedWorktree + ".");
    }

    @Override
    public void onDetachedWorktree(@NotNull File gitDir, @NotNull File expectedWorktree, @NotNull Path ref) {
        // expectedWorktree is the working tree that lies outside gitDir's directory tree.
        warn("The working tree " + expectedWorktree + " of " + gitDir + " lies outside the repository's directory tree.");
    }

    @Override
    public void onWorktreeRedirect(@NotNull File gitDir, @NotNull File usedWorktree, @NotNull Path ref) {
        // usedWorktree is the core.worktree value, which the message says is not used.
        warn("The repository " + gitDir + " sets core.worktree to " + usedWorktree + ". NorteRex uses the directory the repository was opened for.");
    }

    @Override
    public void onGitFileLink(@NotNull File baseDir, @NotNull Path ref, boolean absolute, boolean relative) {
        // For example, absolute=true and relative=false give "...by an absolute path. Moving...",
        // and absolute=false and relative=true give "...by a relative path and sets a
        // core.worktree not starting with '../'. Moving...". When both flags are false, the text
        // still says "by a relative path".
        warn("The repository " + baseDir + " links its git directory " + (absolute ? "by an absolute path" : "by a relative path") + (relative ? " and sets a core.worktree not starting with '../'" : "") + ". Moving the directory may break it.");
    }
}
