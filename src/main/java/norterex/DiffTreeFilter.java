/*
 * Filters a JGit tree walk down to the directories related to a path selection, recording each
 * accepted directory in the owner's status tree. Non-directory entries pass through, and so does
 * everything when the selection matches all paths.
 */
package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;

/**
 * JGit tree filter for gathering directory change status.
 */
class DiffTreeFilter extends TreeFilter {
  DiffTreeFilter(IndexChangeDetector owner, PathSelection matcher, PathBuilder pathBuilder) {
    this.owner = owner;
    this.matcher = matcher;
    this.pathBuilder = pathBuilder;
  }

  @Override
  public boolean include (TreeWalk walk) {
    if (walk.getFileMode() == FileMode.TREE && !matcher.matchesAll()) {
      // only descend into directories related to the selection, and record them
      pathBuilder.setRawPath(walk.getRawPath());
      Path path = pathBuilder.getPath();
      Path parentPath = path.getParentOrNull();
      // A directory is kept when the selection contains it, finds an entry for it, or contains its
      // parent recursively; rejecting it stops the walk from entering it.
      boolean accept = matcher.contains(path) || matcher.findEntry(path, false) != null || parentPath != null && matcher.containsRecursive(parentPath);
      if (accept) {
        Path directoryPath = pathBuilder.getDirectoryPath();
        // The directory path goes into the status tree with the walk's path as its key.
        owner.statusBuilder.insertPath(directoryPath, path);
      }
      return accept;
    }
    return true;
  }

  @Override
  public boolean shouldBeRecursive () {
    // No automatic recursion, so include decides for each directory whether the walk descends.
    return false;
  }

  @Override
  public TreeFilter clone () {
    throw new InvalidStateException();
  }

  @NotNull
  final IndexChangeDetector owner;
  @NotNull
  final PathSelection matcher;
  @NotNull
  final PathBuilder pathBuilder;
}
