/*
 * A JGit file system that reports no execute support and case-insensitive names. It refuses
 * execute-bit changes, lock-file commit retries and shell runs, and NorteRexConfig passes it to
 * the config files it builds inside the git directory.
 */
package norterex;

import java.io.File;

import org.eclipse.jgit.util.FS;

final class NoExecFS extends FS {

	@Override
	public boolean supportsExecute() {
		return false;
	}

	@Override
	public boolean isCaseSensitive() {
		return false;
	}

	@Override
	public boolean canExecute(File f) {
		return false;
	}

	@Override
	public boolean setExecute(File f, boolean canExec) {
		return false;
	}

	@Override
	public boolean retryFailedLockFileCommit() {
		return false;
	}

	public FS newInstance() {
		return null;
	}

	protected File discoverGitExe() {
		return null;
	}

	@Override
	public ProcessBuilder runInShell(String cmd, String[] argv) {
		return null;
	}
}
