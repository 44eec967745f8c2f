/*
 * Status of the files of a git repository, built on an IndexChangeDetector configured with the
 * index cache, the repository and access to the working tree, and scoped recursively to the whole
 * tree. The constructor creates and configures the detector once. getEntries, hasChanges and
 * getEntry then query it, each turning detector nodes into FileStatus objects whose StatusEntry
 * carries type, object id, mode, conflict kind and index flags.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/**
 * For a bare repository walker is null: there are no entries and no changes.
 */
public class RepositoryStatus {

    private final IndexChangeDetector walker;

    public static RepositoryStatus create(@NotNull StatusContext context, @NotNull CancellationCheck cancellationCheck) {
        return new RepositoryStatus(context, cancellationCheck);
    }

    @SneakyThrows
    private RepositoryStatus(@NotNull StatusContext context, @NotNull CancellationCheck cancellationCheck) {
        JGitRepository repository = context.getRepository();

        // core.ignorecase, defaulting to false, controls how the scope filter compares paths.
        final boolean ignoreCase = context.getSettings().getBoolean(
                repository.getRepository(),
                "core", "ignorecase", false);

        try {
            Repository repo = repository.getRepository();
            if (!repo.isBare()) {
                // A single recursive scope at Path.ROOT makes the detector cover the whole tree.
                final PathFilterSet scanRoot = new PathFilterSet(
                        Collections.singleton(new ScopedName(Path.ROOT, Scope.RECURSIVE)),
                        ignoreCase);

                final StatusSettings settings = context.getSettings();
                // Assert.notNull stops here if no index cache is available, rather than passing
                // null into the detector.
                this.walker = IndexChangeDetector.create(
                        Assert.notNull(repository.getIndexCache(true)).getCache(),
                        repo,
                        new StatusProgress(),
                        repository.getFs());
                this.walker.configure(
                        scanRoot,
                        false,
                        true,
                        false,
                        repo,
                        new WorkingTreeAccess(context.getWorkingTree().getDirectory()),
                        settings, cancellationCheck,
                        new StatusProgress());
            }
            else {
                this.walker = null;
            }
        }
        catch (IOException e) {
            // IOException from opening the repository or its index is rethrown as
            // ProcessException.
            throw new ProcessException(e);
        }
    }

    public boolean hasChanges() {
        final Collection<FileStatus> entries = getEntries();

        // Null entries are skipped; any other entry whose type is not UNCHANGED counts, including
        // INTENT_TO_ADD, which ChangeType.isRealChange does not count.
        return entries.stream()
                .filter(entry -> entry != null)
                .anyMatch(entry -> entry.getStatus().getType() != ChangeType.UNCHANGED);
    }

    @NotNull
    public Collection<FileStatus> getEntries() {
        if (walker == null) {
            return Collections.emptyList();
        }

        return collectEntries(walker);
    }

    public FileStatus getEntry(Path path) {
        return walker != null ? findEntry(path, walker) : null;
    }

    private static FileStatus findEntry(Path path, IndexChangeDetector walker) {
        StatusNode statusNode = walker
                .scanPath(path)
                .getExactNode();

        // A scan that yields no node gives a null entry, matching the null that getEntry returns
        // for a bare repository.
        if (statusNode == null) {
            return null;
        }

        return toEntry(statusNode);
    }

    private static List<FileStatus> collectEntries(IndexChangeDetector walker) {
        final ArrayList<FileStatus> entries = new ArrayList<>();
        walker.forEachNode(statusNode -> {
            // Nodes with neither an index id nor a tree id are left out of the result.
            if (statusNode.getIndexId() == null &&
                    statusNode.getTreeId() == null) {
                return;
            }
            entries.add(toEntry(statusNode));
        });
        return entries;
    }

    private static FileStatus toEntry(StatusNode statusNode) {
        // Every collected node must have a change type, and Assert.notNull fails otherwise.
        ChangeType type = Assert.notNull(IndexChangeDetector.getChangeType(statusNode));

        // The index mode and id take precedence; the tree's mode and id are used only for a node
        // without an index id, such as one known only from the tree.
        final FileMode fileMode = statusNode.getIndexId() != null
                ? statusNode.getIndexMode()
                : statusNode.getTreeMode();

        final ObjectId id = statusNode.getIndexId() != null
                ? statusNode.getIndexId()
                : statusNode.getTreeId();

        final StatusEntry status = new StatusEntry(
                type,
                id,
                fileMode,
                IndexChangeDetector.getConflictType(statusNode),
                statusNode.isAssumeValid(),
                statusNode.isSkipWorktree());
        final Path path = statusNode.getNodePath();
        // The submodule flag comes from the node's entry type.
        final boolean isSubmodule = statusNode.getType() == EntryType.submodule;
        return new FileStatus(path, status, isSubmodule);
    }

}
