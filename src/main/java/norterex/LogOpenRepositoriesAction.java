/*
 * Debug toolbar action over the repository pool. It reads open byte counts from JGit's
 * WindowCacheStats and writes them through the repository pool logger.
 */
package norterex;

import org.eclipse.jgit.storage.file.WindowCacheStats;
import org.jetbrains.annotations.NotNull;

/**
 * Flushes the pooled repository pool, logs a header and the bytes of open pack files per repository.
 */
final class LogOpenRepositoriesAction extends ToolbarAction {
	private final RepositoryPool repositories;

	public LogOpenRepositoriesAction(final @NotNull RepositoryPool repositories) {
		this.repositories = repositories;
		setTitle("Log Open Repositories");
	}

	@Override
	protected void execute() {
		((PooledRepositoryPool) repositories).flush();

		final Logger logger = LogFactory.getLogger("norterex.repositoryPool");
		logger.info("Open Packs:");

		WindowCacheStats.getStats().getOpenByteCountPerRepository().forEach((repository, bytes) -> logger.info(repository + ": " + bytes + " bytes"));
	}

	/**
	 * The cast to PooledRepositoryPool in execute relies on this type check, which hides the
	 * action for any other pool type.
	 */
	@Override
	protected boolean isAvailable() {
		return super.isAvailable() && (repositories instanceof PooledRepositoryPool);
	}
}
