package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.diff.DiffConfig;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffEntry.ChangeType;
import org.eclipse.jgit.diff.RenameDetector;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Finds renames (by similarity) between two commits.
 */
public class RenameFinder {

  private static final Logger LOG = LogFactory.getLogger("norterex.log.rename");

  /**
   * The newer preference key falls back to the older one, and detection is on when neither is set.
   */
  private static final boolean renameDetectionEnabled = Preferences.getBoolean("renameDetection.log.enabled",
      Preferences.getBoolean("log.renameDetection.enabled", true));

  /**
   * A negative value (the default) leaves the detector's configured rename score in place.
   */
  private static final int similarityThreshold = Preferences.getInt("renameDetection.similarityThreshold", -1, 100, -1);

  public static RenameDetector createDetector(Repository repository) {
    return createDetector(new RepositoryContext(repository));
  }

  public static RenameDetector createDetector(RepositoryContext context) {

    // The detector uses the repository's diff configuration and shares the context's object
    // reader.
    RenameDetector detector = new RenameDetector(context.getReader(),
        context.getConfig().get(DiffConfig.KEY));

    // Only a threshold from 0 to 100 overrides the detector's score.
    if (similarityThreshold >= 0) {
      detector.setRenameScore(similarityThreshold);
    }

    return detector;
  }

  public static RenameFinder create(Repository repository) {
    return create(new RepositoryContext(repository));
  }

  public static RenameFinder create(RepositoryContext context) {

    TreeWalk walk;
    RenameDetector detector;

    try {
      walk = context.createTreeWalk();
      // The walk must be recursive so the scan reports file entries, which is what rename
      // detection pairs up.
      walk.setRecursive(true);
      detector = createDetector(context);
    } catch (IOException e) {
      throw new ProcessException(e);
    }

    return new RenameFinder(walk, detector);
  }

  @NotNull private final TreeWalk walk;
  @NotNull private final RenameDetector detector;

  private RenameFinder(TreeWalk walk, RenameDetector detector) {
    this.walk = walk;
    this.detector = detector;
  }

  /**
   * Finds all renames found in the given two commits.
   */
  public RenameMap findRenames(@Nullable ObjectId oldCommit, @Nullable ObjectId newCommit) {

    // When detection is off, callers still get a map, just an empty one.
    if (!renameDetectionEnabled) {
      return new RenameMap(new HashMap<Path, RenameInfo>());
    }

    // The walk and detector are instance state that is reset on every call, so calls on one
    // instance must not overlap.
    try {
      // a zero id on either side yields no renames
      if (ObjectId.zeroId().equals(oldCommit) || ObjectId.zeroId().equals(newCommit)) {
        return new RenameMap(Collections.<Path, RenameInfo>emptyMap());
      }

      resetWalk(oldCommit, newCommit);
      return detect(DiffEntry.scan(walk));
    } catch (IOException e) {
      throw new ProcessException(e);
    }
  }

  /**
   * Finds the rename or copy which results in the given path.
   *
   * @param oldCommit The "old" commit of the request.
   * @param newCommit The "new" commit of the request.
   * @param newPath The path in the new commit to search a rename for.
   * @return The rename info if a rename was found; null otherwise.
   */
  @Nullable
  public RenameInfo findRename(@Nullable ObjectId oldCommit, @Nullable ObjectId newCommit, Path newPath) {

    if (!renameDetectionEnabled) {
      return null;
    }

    try {
      resetWalk(oldCommit, newCommit);

      // skip modifications and all additions except the one of the searched path
      List<DiffEntry> deltas = new ArrayList<>();
      for (DiffEntry de : DiffEntry.scan(walk)) {
        ChangeType changeType = de.getChangeType();
        // Deletions stay in as rename sources, but only the searched path's addition can be a
        // target, which keeps the pairing work small.
        if (changeType != ChangeType.MODIFY &&
            (changeType != ChangeType.ADD || Path.of(de.getNewPath()).equals(newPath))) {
          deltas.add(de);
        }
      }
      // This is null when the path was not the target of a rename or copy.
      return detect(deltas).get(newPath);
    } catch (IOException e) {
      throw new ProcessException(e);
    }
  }

  /**
   * Keys each rename or copy by its new path and drops every other change type.
   */
  @NotNull
  private RenameMap detect(List<DiffEntry> deltas) throws IOException {

    Map<Path, RenameInfo> matches = new HashMap<>();
    long startTime = System.currentTimeMillis();
    // The detector is reused, so entries from the previous call must be cleared first.
    detector.reset();
    detector.addAll(deltas);

    for (DiffEntry me : detector.compute()) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  " + me.toString());
      }

      ChangeType changeType = me.getChangeType();
      if (changeType == ChangeType.RENAME || changeType == ChangeType.COPY) {
        Path oldPath = Path.of(me.getOldPath());
        matches.put(Path.of(me.getNewPath()), new RenameInfo(oldPath, me.getScore(), changeType == ChangeType.COPY));
      }
    }

    if (LOG.isDebugEnabled()) {
      LOG.debug(" ... done in " + (System.currentTimeMillis() - startTime) + "ms.");
    }

    return new RenameMap(matches);
  }

  private void resetWalk(@Nullable ObjectId oldCommit, @Nullable ObjectId newCommit) throws IOException {

    if (LOG.isDebugEnabled()) {
      LOG.debug("Calculating renames for " + oldCommit + " and " + newCommit);
    }

    walk.setRecursive(true);
    // Tree 0 is the old side and tree 1 the new one, the order in which DiffEntry.scan compares
    // them. A missing commit (before the root commit) has the empty tree.
    walk.reset();
    try (RevWalk revWalk = new RevWalk(walk.getObjectReader())) {
      for (ObjectId commit : new ObjectId[] {oldCommit, newCommit}) {
        if (commit == null || ObjectId.zeroId().equals(commit)) {
          walk.addTree(new EmptyTreeIterator());
        } else {
          walk.addTree(revWalk.parseCommit(commit).getTree());
        }
      }
    }
  }
}
