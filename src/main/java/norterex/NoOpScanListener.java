/*
 * Implements every ScanListener callback with an empty body, so a scan can run without reacting to
 * what it finds. The callbacks report each scanned repository and conditions found at a ref path,
 * such as bare, linked or nested repositories, submodules, worktree and git-directory mismatches,
 * and .git file links. The class is not final, so a subclass can override only the callbacks it
 * needs.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** A ScanListener that ignores every callback. */
class NoOpScanListener implements ScanListener {
    /**
     * None of the overrides below reads its arguments or keeps state, so one instance can serve
     * any number of scans.
     */
    @Override
    public void onMultipleBranches(@NotNull File baseDir, @NotNull Path ref) {
    }

    @Override
    public void onScanned(@NotNull ScanRepository repositoryEntry) {
    }

    @Override
    public void onSvnCompatible(@NotNull File baseDir, @NotNull Path ref) {
    }

    @Override
    public void onNonUtf8Encoding(@NotNull File baseDir, @NotNull Path ref) {
    }

    @Override
    public void onAutoCrlfProblem(@NotNull File baseDir, @NotNull Path ref) {
    }

    @Override
    public void onBareRepo(@NotNull File baseDir, @NotNull Path ref) {
    }

    @Override
    public void onLinkedRepo(@NotNull File baseDir, @NotNull Path ref) {
    }

    @Override
    public void onNestedRepo(@NotNull File baseDir, @NotNull Path ref) {
    }

    @Override
    public void onReplaceRef(@NotNull File baseDir, @NotNull Path ref) {
    }

    @Override
    public void onSubmodule(@NotNull File baseDir, @NotNull Path ref) {
    }

    @Override
    public void onGitDirMismatch(@NotNull File gitDir, @NotNull File workingDir, @NotNull File expectedWorktree, @NotNull Path ref) {
    }

    @Override
    public void onDetachedWorktree(@NotNull File gitDir, @NotNull File expectedWorktree, @NotNull Path ref) {
    }

    @Override
    public void onWorktreeRedirect(@NotNull File gitDir, @NotNull File usedWorktree, @NotNull Path ref) {
    }

    @Override
    public void onGitFileLink(@NotNull File baseDir, @NotNull Path ref, boolean absolute, boolean relative) {
    }
}
