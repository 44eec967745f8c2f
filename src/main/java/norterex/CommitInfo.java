/*
 * Holds a fixed record of one commit: its key, its parents' keys in the given order, and its
 * commit time in seconds, as RevCommit reports it.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

public class CommitInfo {

  @NotNull private final NodeKey commit;
  @NotNull
  private final List parents;
  private final int commitTime;

  /**
   * Builds the parent keys into a fresh list owned by the instance; getParents returns that same
   * list.
   */
  public static CommitInfo of(RevCommit commit, RevCommit[] parents) {
    List parentKeys = new ArrayList();
    for (RevCommit parent : parents) {
      parentKeys.add(NodeKeys.of(parent));
    }
    return new CommitInfo(NodeKeys.of(commit), parentKeys, commit.getCommitTime());
  }

  private CommitInfo(@NotNull NodeKey commit, @NotNull List parents, int commitTime) {
    this.commit = commit;
    this.parents = parents;
    this.commitTime = commitTime;
  }

  @Override
  public String toString() {
    return commit.toString();
  }

  public NodeKey getCommit() {
    return commit;
  }

  public List getParents() {
    return parents;
  }

  public int getCommitTime() {
    return commitTime;
  }
}
