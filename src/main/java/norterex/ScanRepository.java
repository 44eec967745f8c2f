/*
 * Repository info for a scanned repository. It also carries the ref it sits under and a weak
 * handle to its IndexRefresher. Static factories build it as an UNAVAILABLE entry at the root ref,
 * as an entry with no state, or fully through createWithIndex, whose lambda adds handle and ref to
 * the fields it gathers. reopenRepository rebuilds an entry from a newly created GitRepository and
 * keeps the old handle and ref. resolve turns repository-relative paths into model paths by
 * prefixing the ref.
 */
package norterex;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScanRepository extends RepositoryInfo implements ObjectType
{
	/**
	 * Held weakly, so getHandle and getRepository return null once the refresher is no longer
	 * strongly reachable elsewhere.
	 */
	private final WeakReference handle;
	private final Path ref;

	public static Set toRepositorySet(Collection collection)
	{
		Set result = new HashSet();
		// Each item's value is cast to ScanRepository; any other value fails with
		// ClassCastException.
		for (RepositoryItem entry : (Collection<RepositoryItem>)collection)
			result.add((ScanRepository)entry.getValue());
		return result;
	}

	/**
	 * The handle is cast to IndexRefresher, so any other AbstractRepositoryModel fails here; the repository
	 * state is left null.
	 */
	public static ScanRepository createRepository(File baseDir, Path ref, AbstractRepositoryModel handle, @NotNull org.eclipse.jgit.util.FS fileSystem)
	{
		return new ScanRepository(baseDir, null, AccessMode.DEFAULT, null, null, false, null, null, null, (IndexRefresher)handle, ref, CleanupState.create(), BranchList.create(), true, null, null, null, fileSystem, null);
	}

	public static ScanRepository createRepository(File baseDir, IndexRefresher handle, @NotNull org.eclipse.jgit.util.FS fileSystem)
	{
		// The ref is always Path.ROOT here, whatever baseDir is.
		return new ScanRepository(baseDir, RepositoryState.UNAVAILABLE, AccessMode.DEFAULT, null, null, false, null, null, null, handle, Path.ROOT, CleanupState.create(), BranchList.create(), true, null, null, null, fileSystem, null);
	}

	public static ScanRepository reopenRepository(ScanRepository repository, final RepositoryFactory facade)
	{
		// The try-with-resources block closes the GitRepository after the new entry is built.
		try (GitRepository gitRepo = facade.create(repository))
		{
			// Without a working tree, this falls back to an UNAVAILABLE entry at Path.ROOT rather
			// than the old ref.
			if (!gitRepo.hasWorkingTree())
				return createRepository(repository.getDirectory(), repository.getHandle(), gitRepo.getExecutor().getFileSystem());
			JGitRepository jgitRepo = gitRepo.getRepo();
			DirCacheProvider provider = jgitRepo.getDirCacheProvider(true);
			DirCacheIndex index = (provider != null ? provider.getCache() : null);
			// The lambda reuses the old entry's handle and ref. Assert.notNull fails if the handle
			// has already been cleared.
			return (ScanRepository)createWithIndex(repository.getDirectory(), repository.ref.getRelativePath(), jgitRepo, index, gitRepo.getResolver(),
				(baseDir, type, access, sourceBranch, revision, cloned, corrected, health, otherWriter, cleanupState, branches, logChanges, configuration, previous, listener, flags, fileSystem) ->
					new ScanRepository(baseDir, type, access, sourceBranch, revision, cloned, corrected, health, otherWriter, (IndexRefresher)Assert.notNull(repository.handle.get()), repository.ref, cleanupState, branches, logChanges, configuration, listener, flags, fileSystem, previous));
		}
	}

	public static ScanRepository createRepository(File baseDir, Path ref, IndexRefresher handle, JGitRepository jgitRepo, @Nullable DirCacheIndex cache, @Nullable IndexFilter nameFilter)
	{
		// The lambda captures handle and ref, so createWithIndex supplies only the fields it reads
		// from the repository.
		return (ScanRepository)createWithIndex(baseDir, ref.getRelativePath(), jgitRepo, cache, nameFilter,
			(dir, type, access, sourceBranch, revision, cloned, corrected, health, otherWriter, cleanupState, branches, logChanges, configuration, previous, listener, flags, fileSystem) ->
				new ScanRepository(dir, type, access, sourceBranch, revision, cloned, corrected, health, otherWriter, handle, ref, cleanupState, branches, logChanges, configuration, listener, flags, fileSystem, previous));
	}

	public ScanRepository(File baseDir, RepositoryState type, @NotNull AccessMode access, @Nullable BranchInfo sourceBranch, @Nullable RevisionInfo revision, boolean cloned, @Nullable BranchInfo corrected, @Nullable RepositoryHealth health, @Nullable WriterInfo otherWriter, @NotNull IndexRefresher handle, Path ref, CleanupState cleanupState, BranchList branches, boolean logChanges, @Nullable RepositoryConfiguration configuration, @Nullable RepositoryListener listener, @Nullable RepositoryFlags flags, @NotNull org.eclipse.jgit.util.FS fileSystem, @Nullable PreviousRepositoryState previous)
	{
		super(baseDir, type, access, sourceBranch, revision, cloned, corrected, health, otherWriter, cleanupState, branches, logChanges, configuration, listener, flags, fileSystem, previous);
		this.handle = new WeakReference(handle);
		this.ref = ref;
	}

	public IndexRefresher getHandle()
	{
		return (IndexRefresher)handle.get();
	}

	@Override
	public Path resolve(Path path)
	{
		// Prefixes the repository ref to a repository-relative path.
		return Path.concat(ref, path);
	}

	@NotNull
	public Path getRef()
	{
		return ref;
	}

	@NotNull
	public RepoEntry toEntry()
	{
		// The entry targets Path.ROOT, the repository's own root.
		return new RepoEntry(this, Path.ROOT);
	}

	@Override
	public AbstractRepositoryModel getRepository()
	{
		return getHandle();
	}
}
