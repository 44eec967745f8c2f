/*
 * Holds the key paths and null checks that the directory and file revisions of the scan tree
 * share. The constructor passes the shared fields to TreeEntry and keeps the parent, root and path
 * keys itself. getRepoEntry pairs the tree's repository with the path key, and getMetadata returns
 * that same kind of object. NodeState and FileNode build on this class.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

abstract class AbstractScanNode extends TreeEntry implements ScanNode {
    private final Path parentKey;
    private final Path rootKey;
    private final Path pathKey;

    /**
     * Each null check throws IllegalArgumentException naming the argument's position, from 0 for
     * parentKey to 5 for treeRef. The checks run only after the super constructor has already
     * received the values. rootKey is stored only here and is not passed to TreeEntry.
     */
    protected AbstractScanNode(@NotNull Path parentKey, @NotNull Path rootKey, @NotNull Path pathKey, @NotNull Path location, @NotNull String name, @NotNull TreeRef treeRef, int depth) {
        super(parentKey, pathKey, location, name, treeRef, depth);
        if (parentKey == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (rootKey == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (pathKey == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        if (location == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }
        if (name == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        if (treeRef == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
        }
        this.parentKey = parentKey;
        this.rootKey = rootKey;
        this.pathKey = pathKey;
    }

    /**
     * The repository comes from the TreeRef at call time, so a repository swapped into the TreeRef
     * is seen by later calls.
     */
    @Override
    public final @NotNull RepoEntry getRepoEntry() {
        // A new RepoEntry is built on every call, so callers cannot rely on identity.
        RepoEntry repoEntry = new RepoEntry(getTreeRef().getRepository(), this.pathKey);
        if (repoEntry == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return repoEntry;
    }

    /**
     * Delegates to getRepoEntry, so each call also yields a fresh object rather than a cached one.
     */
    @Override
    public final @NotNull EntryMetadata getMetadata() {
        RepoEntry repoEntry = getRepoEntry();
        if (repoEntry == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return repoEntry;
    }

    public final Path getParentKey() {
        return this.parentKey;
    }

    public final Path getRootKey() {
        return this.rootKey;
    }
}
