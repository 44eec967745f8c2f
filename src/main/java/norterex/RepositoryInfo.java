package norterex;

import java.io.File;

import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a scan read about one repository of a working-tree model: its state, branches and file system, plus the conflict flag the scan's NodeUpdater publishes. */
public abstract class RepositoryInfo extends RepositoryLocation implements Repository, Cloneable {
    /** Builds the concrete repository object from the values createWithIndex read. */
    @FunctionalInterface
    public interface Factory {
        RepositoryInfo create(File directory, RepositoryState type, AccessMode access, BranchInfo sourceBranch, RevisionInfo revision, boolean cloned, BranchInfo corrected, RepositoryHealth health, WriterInfo otherWriter, CleanupState cleanupState, BranchList branches, boolean logChanges, RepositoryConfiguration configuration, PreviousRepositoryState previous, RepositoryListener listener, RepositoryFlags flags, FS fileSystem);
    }

    private static final Logger LOG = LogFactory.getLogger("norterex.model.repository");

    @Nullable
    private final RepositoryState type;
    @NotNull
    private final AccessMode access;
    @Nullable
    private final BranchInfo sourceBranch;
    @Nullable
    private final RevisionInfo revision;
    private final boolean cloned;
    @Nullable
    private final BranchInfo corrected;
    @Nullable
    private final RepositoryHealth health;
    @Nullable
    private final WriterInfo otherWriter;
    @Nullable
    private final CleanupState cleanupState;
    @NotNull
    private final BranchList branches;
    private final boolean logChanges;
    @Nullable
    private final RepositoryConfiguration configuration;
    @Nullable
    private final RepositoryListener listener;
    @Nullable
    private final RepositoryFlags flags;
    @NotNull
    private final FS fileSystem;
    @Nullable
    private final PreviousRepositoryState previous;
    private volatile boolean hasConflicts;
    @Nullable
    private RepositoryFactory factory;

    protected RepositoryInfo(@NotNull File directory, @Nullable RepositoryState type, @NotNull AccessMode access, @Nullable BranchInfo sourceBranch, @Nullable RevisionInfo revision, boolean cloned, @Nullable BranchInfo corrected, @Nullable RepositoryHealth health, @Nullable WriterInfo otherWriter, @Nullable CleanupState cleanupState, @Nullable BranchList branches, boolean logChanges, @Nullable RepositoryConfiguration configuration, @Nullable RepositoryListener listener, @Nullable RepositoryFlags flags, @NotNull FS fileSystem, @Nullable PreviousRepositoryState previous) {
        super(directory);
        this.type = type;
        this.access = access;
        this.sourceBranch = sourceBranch;
        this.revision = revision;
        this.cloned = cloned;
        this.corrected = corrected;
        this.health = health;
        this.otherWriter = otherWriter;
        this.cleanupState = cleanupState;
        this.branches = branches != null ? branches : BranchList.create();
        this.logChanges = logChanges;
        this.configuration = configuration;
        this.listener = listener;
        this.flags = flags;
        this.fileSystem = fileSystem;
        this.previous = previous;
    }

    @NotNull
    public static RepositoryInfo createWithIndex(@NotNull File directory, @NotNull String relativePath, @NotNull JGitRepository repository, @Nullable DirCacheIndex index, @Nullable PathResolver resolver, @NotNull Factory factory) {
        boolean valid = repository.isOpen() && repository.hasWorkingTree() && index != null;
        RepositoryState type = valid ? RepositoryState.VALID : RepositoryState.UNAVAILABLE;
        BranchList branches = repository.isOpen() ? BranchList.of(repository, resolver) : BranchList.create();
        LOG.debug("Read repository '" + relativePath + "' at " + directory + ": " + (valid ? "valid" : "unavailable"));
        BranchRef head = branches.getHeadRef();
        BranchInfo current = head != null ? new BranchInfo(Path.of(head.getFullName())) : null;
        RepositoryInfo info = factory.create(directory, type, AccessMode.DEFAULT, current, null, false, null, null, null, CleanupState.create(), branches, true, null, null, null, null, repository.getFs());
        info.setHasConflicts(index != null && index.hasConflicts());
        return info;
    }

    /** A copy of the repository that opens git repositories through the factory. */
    @NotNull
    public static <T extends RepositoryInfo> T withFactory(@NotNull T repository, @Nullable RepositoryFactory factory) {
        try {
            @SuppressWarnings("unchecked")
            T copy = (T) repository.clone();
            ((RepositoryInfo) copy).factory = factory;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InvalidStateException(e);
        }
    }

    /** The path of the model the given path (relative to this repository) has. */
    @NotNull
    public abstract Path resolve(@NotNull Path path);

    /** The working-tree model the repository belongs to. */
    public abstract AbstractRepositoryModel getRepository();

    /** VALID or UNAVAILABLE; null before the repository was read. */
    @Nullable
    public RepositoryState getType() {
        return type;
    }

    /** The Git-Flow branch set; null when the repository has none. */
    @Nullable
    public BranchSet getBranches() {
        return branches.getBranchSet();
    }

    /** The checked-out local branch; null with a detached HEAD. */
    @Nullable
    public BranchRef getHeadRef() {
        return branches.getHeadRef();
    }

    /** The branch integrations go into (Git-Flow's develop branch). */
    @Nullable
    public BranchRef getTargetRef() {
        return branches.getTargetRef();
    }

    /** The checked-out branch (its ref path) when the repository was read. */
    @Nullable
    public BranchInfo getBranchInfo() {
        return sourceBranch;
    }

    @NotNull
    public FS getFileSystem() {
        return fileSystem;
    }

    public void setHasConflicts(boolean hasConflicts) {
        this.hasConflicts = hasConflicts;
    }

    @Override
    public String toString() {
        return getDirectory() + (type == RepositoryState.VALID ? "" : " (unavailable)");
    }
}
