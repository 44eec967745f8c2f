/*
 * Callbacks through which the scanner reports a scanned repository, or each layout and
 * configuration problem found while opening it. Each callback receives the repository directory
 * and its ref. NOOP is one shared NoOpScanListener instance.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public interface ScanListener
{
	void onMultipleBranches(@NotNull File baseDir, @NotNull Path ref);

	void onScanned(@NotNull ScanRepository repositoryEntry);

	void onSvnCompatible(@NotNull File baseDir, @NotNull Path ref);

	void onNonUtf8Encoding(@NotNull File baseDir, @NotNull Path ref);

	void onAutoCrlfProblem(@NotNull File baseDir, @NotNull Path ref);

	void onBareRepo(@NotNull File baseDir, @NotNull Path ref);

	void onLinkedRepo(@NotNull File baseDir, @NotNull Path ref);

	void onNestedRepo(@NotNull File baseDir, @NotNull Path ref);

	void onReplaceRef(@NotNull File baseDir, @NotNull Path ref);

	void onSubmodule(@NotNull File baseDir, @NotNull Path ref);

	void onGitDirMismatch(@NotNull File gitDir, @NotNull File workingDir, @NotNull File expectedWorktree, @NotNull Path ref);

	void onDetachedWorktree(@NotNull File gitDir, @NotNull File expectedWorktree, @NotNull Path ref);

	void onWorktreeRedirect(@NotNull File gitDir, @NotNull File usedWorktree, @NotNull Path ref);

	/**
	 * When RepositoryScanner calls this, at least one of the two flags is true.
	 */
	void onGitFileLink(@NotNull File baseDir, @NotNull Path ref, boolean absolute, boolean relative);

	ScanListener NOOP = new NoOpScanListener();
}
