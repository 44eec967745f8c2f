package norterex;

import org.eclipse.jgit.internal.storage.file.PackFile;
import org.jetbrains.annotations.NotNull;

/**
 * Flushes the pooled repository pool, logs a header and calls PackFile.outputOpenPacks.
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

		PackFile.outputOpenPacks();
	}

	@Override
	protected boolean isAvailable() {
		// Also covers the cast in execute: the action is offered only when the pool is a
		// PooledRepositoryPool.
		return super.isAvailable() && (repositories instanceof PooledRepositoryPool);
	}
}
