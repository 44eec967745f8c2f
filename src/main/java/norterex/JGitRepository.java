/*
 * Wraps one opened JGit Repository for reading, and adds static helpers that locate git
 * directories, load configs and parse commits and refs. Instances come from open(), which leaves
 * them outside any pool, or from a RepositoryPool, which uses the package-private references,
 * priority and lastReleased fields. release() and close() hand a pooled instance to its pool and
 * close an unpooled one through dispose(). The index provider and the node cache are created
 * lazily under the instance lock. reset() makes the provider and JGit reread disk state after git
 * changed the repository. After dispose(), checkOpen() throws and isOpen() and isValid() report
 * false.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.errors.IncorrectObjectTypeException;
import org.eclipse.jgit.errors.MissingObjectException;
import org.eclipse.jgit.lib.AbbreviatedObjectId;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.RepositoryCache;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevObject;
import org.eclipse.jgit.revwalk.RevTag;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.SystemReader;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One opened JGit repository, for reads. */
public class JGitRepository implements DirectoryHolder, AutoCloseable {
    private static final Logger LOG = LogFactory.getLogger("norterex.repository");

    public static final WorkTreeLayout DEFAULT_LAYOUT = WorkTreeLayout.standard();

    @NotNull
    private final File directory;
    @NotNull
    private final Repository repository;
    @Nullable
    private final RepositoryPool pool;
    /**
     * Created by the first getDirCacheProvider(true) call on a non-bare repository, and read only
     * under the instance lock.
     */
    private DirCacheProvider dirCacheProvider;
    /**
     * Created by the first getNodeCache() call, under the instance lock.
     */
    private NodeCache nodeCache;
    /**
     * Volatile, so a dispose() on one thread is seen by isOpen, checkOpen and isValid on others;
     * dispose() is the only method that sets it.
     */
    private volatile boolean disposed;
    /** Guarded by the pool: how many users hold this repository. */
    int references;
    /**
     * priority and lastReleased belong to the pool; this class only holds them.
     */
    int priority;
    long lastReleased;

    /**
     * The caller must pass a Repository already opened for directory; a null pool marks an
     * unpooled instance whose release() disposes it.
     */
    JGitRepository(@NotNull File directory, @NotNull Repository repository, @Nullable RepositoryPool pool) {
        this.directory = directory;
        this.repository = repository;
        this.pool = pool;
    }

    /** Opens the repository of a working tree, or a git directory itself, outside any pool. */
    @NotNull
    public static JGitRepository open(@NotNull File directory) throws ProcessException {
        // The null pool makes release() and close() dispose the JGit repository directly.
        return new JGitRepository(directory, openRepository(directory), null);
    }

    @NotNull
    static Repository openRepository(@NotNull File directory) throws ProcessException {
        // setMustExist(true) makes build() fail rather than yield an empty repository when nothing
        // is there.
        FileRepositoryBuilder builder = new FileRepositoryBuilder().setMustExist(true);
        // A directory that is itself a git dir, bare or a .git folder, is opened as the git dir;
        // anything else is taken as a working tree and JGit finds its .git. IOException and
        // IllegalArgumentException from build() both become a ProcessException naming the
        // directory.
        if (RepositoryCache.FileKey.isGitRepository(directory, FS.DETECTED)) {
            builder.setGitDir(directory);
        } else {
            builder.setWorkTree(directory);
        }
        try {
            return builder.build();
        } catch (IOException | IllegalArgumentException e) {
            throw new ProcessException(directory + " is no Git repository: " + e.getMessage());
        }
    }

    // ---- static helpers

    @NotNull
    public static File getGitDir(@NotNull File directory) {
        // A directory that already is a git dir is returned unchanged.
        if (RepositoryCache.FileKey.isGitRepository(directory, FS.DETECTED)) {
            return directory;
        }
        File dotGit = new File(directory, Constants.DOT_GIT);
        // A .git file rather than a folder is a gitfile whose gitdir: line points to the real git
        // directory.
        if (dotGit.isFile()) {
            try {
                String content = new String(Files.readAllBytes(dotGit.toPath()), StandardCharsets.UTF_8).trim();
                if (content.startsWith("gitdir:")) {
                    File target = new File(content.substring("gitdir:".length()).trim());
                    // A relative target is taken relative to the working tree directory, e.g.
                    // 'gitdir: ../.git/modules/a' in /w/a gives /w/a/../.git/modules/a made
                    // absolute but not normalised.
                    return target.isAbsolute() ? target : new File(directory, target.getPath()).getAbsoluteFile();
                }
            } catch (IOException e) {
                // A read failure is logged and falls through to returning the plain .git path.
                LOG.warn(e.getMessage(), e);
            }
        }
        // Also returned when .git is a folder or missing, or when a gitfile lacks the gitdir:
        // prefix, so callers must check that the result exists, as forDirectory does.
        return dotGit;
    }

    /** The git directory for a working tree, or null when there is no repository. */
    @Nullable
    public static File forDirectory(@NotNull File directory) {
        File gitDir = getGitDir(directory);
        // A missing .git, or a gitfile pointing to a directory JGit does not recognise, gives
        // null.
        return RepositoryCache.FileKey.isGitRepository(gitDir, FS.DETECTED) ? gitDir : null;
    }

    /** The top directory of the repository containing file (file itself included), or null. */
    @Nullable
    public static File findRootFs(@NotNull File file, @NotNull FS fs) {
        // Walks from the absolute path up to the file system root. At each level, a .git gitfile
        // or .git repository marks dir as a working tree root; otherwise dir itself being a git
        // dir marks a bare repository. E.g. /r/src/A.java with /r/.git returns /r on the third
        // step. The nearest match wins, so a nested repository shadows an outer one.
        for (File dir = file.getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File dotGit = new File(dir, Constants.DOT_GIT);
            if (dotGit.isFile() || RepositoryCache.FileKey.isGitRepository(dotGit, fs)) {
                return dir;
            }
            if (RepositoryCache.FileKey.isGitRepository(dir, fs)) {
                return dir;
            }
        }
        return null;
    }

    /** A core.worktree value resolved against base, canonical. */
    @NotNull
    public static File resolveWorkTree(@NotNull File base, @NotNull String workTree) throws IOException {
        File file = new File(workTree);
        // E.g. base /r/.git and value '..' give /r; getCanonicalFile resolves '..' and symbolic
        // links and may throw IOException.
        return (file.isAbsolute() ? file : new File(base, workTree)).getCanonicalFile();
    }

    /** The user's global config (~/.gitconfig), loaded. */
    @NotNull
    public static FileBasedConfig openGlobalConfig(@NotNull FS fs) throws IOException, ConfigInvalidException {
        // SystemReader picks the user config file; load() reads it now, and a malformed file
        // throws ConfigInvalidException.
        FileBasedConfig config = SystemReader.getInstance().openUserConfig(null, fs);
        config.load();
        return config;
    }

    /** The repository's config, reloaded when its file changed on disk. */
    @NotNull
    public static Config toConfig(@NotNull Repository repository) throws ProcessException {
        StoredConfig config = repository.getConfig();
        try {
            // Reloads only a file-based config whose file changed since its last load, so an
            // unchanged file is not parsed again; load failures become a ProcessException.
            if (config instanceof FileBasedConfig && ((FileBasedConfig) config).isOutdated()) {
                config.load();
            }
        } catch (IOException | ConfigInvalidException e) {
            throw new ProcessException(e);
        }
        return config;
    }

    @NotNull
    public static Config readConfig(@NotNull Repository repository, @Nullable Object settings) throws ProcessException {
        return toConfig(repository);
    }

    /** The commit with that id, or null when it is missing or no commit. */
    @Nullable
    public static RevCommit parseCommit(@NotNull ObjectReader reader, @NotNull ObjectId id) throws IOException {
        // Uses a fresh RevWalk on the caller's reader and closes it here. Only a missing object or
        // a non-commit maps to null; other I/O errors still propagate.
        try (RevWalk walk = new RevWalk(reader)) {
            return walk.parseCommit(id);
        } catch (MissingObjectException | IncorrectObjectTypeException e) {
            return null;
        }
    }

    /** The commit a ref points to, through annotated tags; null when there is none. */
    @Nullable
    public static CommitRef toCommitRef(@NotNull Repository repository, @NotNull RevWalk walk, @NotNull Ref ref) {
        ObjectId id = ref.getObjectId();
        // A ref with no object id, such as one for an unborn branch, gives null.
        if (id == null) {
            return null;
        }
        try {
            RevObject object = walk.parseAny(id);
            // Follows chains of annotated tags, e.g. tag to tag to commit, until a non-tag object;
            // a chain ending at a tree or blob gives null.
            while (object instanceof RevTag) {
                object = walk.parseAny(((RevTag) object).getObject());
            }
            return object instanceof RevCommit ? new CommitRef(object) : null;
        } catch (IOException e) {
            // Resolution errors are logged at debug level and returned as null rather than thrown.
            LOG.debug("Can't resolve " + ref.getName() + " in " + repository.getDirectory() + ": " + e.getMessage());
            return null;
        }
    }

    // ---- instance

    /** The directory this repository was opened for. */
    @NotNull
    @Override
    public File getDirectory() {
        return directory;
    }

    @NotNull
    public Repository getRepository() {
        return repository;
    }

    @NotNull
    public StoredConfig getConfig() {
        return repository.getConfig();
    }

    @NotNull
    public FS getFs() {
        return repository.getFS();
    }

    @NotNull
    public File getGitDir() {
        // The git directory JGit resolved, which differs from directory when a working tree was
        // opened.
        return repository.getDirectory();
    }

    /** Null for a bare repository. */
    @Nullable
    public File getWorkTree() {
        // JGit's getWorkTree throws for a bare repository, hence the isBare check first.
        return repository.isBare() ? null : repository.getWorkTree();
    }

    public boolean hasWorkingTree() {
        return !repository.isBare();
    }

    public boolean isWorkTreeAvailable() {
        // isDirectory also reports false for a working tree deleted since the repository was
        // opened.
        return !repository.isBare() && repository.getWorkTree().isDirectory();
    }

    public boolean isOpen() {
        return !disposed;
    }

    public void checkOpen() {
        if (disposed) {
            // Unchecked, so callers need no throws clause.
            throw new InvalidStateException("Repository " + directory + " has been closed.");
        }
    }

    /** Open and its git directory still there. */
    public boolean isValid() {
        // exists() checks the object directory on disk, so a repository deleted after opening
        // reads as invalid.
        return !disposed && repository.getObjectDatabase().exists();
    }

    @NotNull
    public ObjectReader getObjectReader() {
        // Each call creates a new reader, which the caller must close.
        return repository.newObjectReader();
    }

    /** The commit HEAD points to; null on an unborn branch. */
    @Nullable
    public CommitId getHeadId() throws ProcessException {
        try {
            // resolve returns null for an unborn HEAD; I/O errors become a ProcessException.
            ObjectId head = repository.resolve(Constants.HEAD);
            return head != null ? CommitIds.of(head) : null;
        } catch (IOException e) {
            throw new ProcessException(e);
        }
    }

    public boolean hasCommit(@NotNull CommitRef commit) throws IOException {
        try (ObjectReader reader = repository.newObjectReader()) {
            // Checks that the object exists with commit type, without parsing it.
            return reader.has(commit.getId(), Constants.OBJ_COMMIT);
        }
    }

    @NotNull
    public CommitInfo getCommitInfo(@NotNull CommitRef commit) throws IOException {
        // parseCommit leaves the parents unparsed, so parseHeaders loads each one before
        // CommitInfo is built. A missing commit throws MissingObjectException, an IOException.
        try (RevWalk walk = new RevWalk(repository)) {
            RevCommit revCommit = walk.parseCommit(commit.getId());
            RevCommit[] parents = revCommit.getParents();
            for (RevCommit parent : parents) {
                walk.parseHeaders(parent);
            }
            return CommitInfo.of(revCommit, parents);
        }
    }

    /** The commits whose id starts with the given (possibly abbreviated) id. */
    @NotNull
    public CommitLookup lookup(@NotNull CommitId id) throws ProcessException {
        List<CommitId> commits = new ArrayList<>();
        try (ObjectReader reader = repository.newObjectReader()) {
            // Malformed or over-long id text throws IllegalArgumentException, which becomes a
            // ProcessException along with I/O errors.
            Collection<ObjectId> candidates = reader.resolve(AbbreviatedObjectId.fromString(id.toString()));
            for (ObjectId candidate : candidates) {
                // Each candidate is opened to keep only commits, e.g. prefix ab12 matching one
                // commit and one blob gives a lookup of one commit; no match gives an empty
                // lookup.
                if (reader.open(candidate).getType() == Constants.OBJ_COMMIT) {
                    commits.add(CommitIds.of(candidate));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            throw new ProcessException(e);
        }
        return new CommitLookup(commits);
    }

    /** The index of the working tree; with create false only an already made provider, or null. */
    @Nullable
    public synchronized DirCacheProvider getDirCacheProvider(boolean create) {
        // Synchronized, so concurrent callers share one provider. A bare repository has no index
        // and always gets null, as does any call with create false before a provider exists.
        if (dirCacheProvider == null && create && !repository.isBare()) {
            dirCacheProvider = DirCacheProvider.create(repository.getIndexFile(), repository.getFS());
        }
        return dirCacheProvider;
    }

    @Nullable
    public DirCacheProvider getIndexCache(boolean create) {
        return getDirCacheProvider(create);
    }

    @NotNull
    public synchronized NodeCache getNodeCache() {
        // Created once per instance under the lock and kept until the instance is dropped.
        if (nodeCache == null) {
            nodeCache = new NodeCache(repository);
        }
        return nodeCache;
    }

    /** Drops what was read from disk, after git changed the repository. */
    public void reset() {
        DirCacheProvider provider;
        // The provider is read under the lock but reset outside it, so getDirCacheProvider callers
        // are not held while the reset runs.
        synchronized (this) {
            provider = dirCacheProvider;
        }
        if (provider != null) {
            provider.reset();
        }
        // Refreshing the ref database and scanning for repository changes make JGit reread refs
        // and the index; a scan failure is only logged.
        repository.getRefDatabase().refresh();
        try {
            repository.scanForRepoChanges();
        } catch (IOException e) {
            LOG.warn(e.getMessage(), e);
        }
    }

    /** Gives the repository back to its pool; an unpooled one is closed. */
    public void release() {
        // A pooled instance stays open here, and closing it is left to pool.release.
        if (pool != null) {
            pool.release(this);
        } else {
            dispose();
        }
    }

    @Override
    public void close() {
        // Delegates to release(), so try-with-resources on a pooled instance also goes through the
        // pool.
        release();
    }

    /** Really closes the JGit repository. */
    void dispose() {
        // The flag is set before the close, so a later call does nothing.
        if (!disposed) {
            disposed = true;
            repository.close();
        }
    }

    @Override
    public String toString() {
        return directory.getPath();
    }
}
