/*
 * Stops at the first entry flagged as recursive, storing its commit key in results[0] and
 * returning false; every other entry returns true so collection goes on. Each call first checks
 * the token and throws OperationCancelledException once it is cancelled.
 */
package norterex;

import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;

class ResultCollector implements EntryCollector {

  final Options token;
  final NodeKey[] results;
  final TreeBuilder owner;

  ResultCollector(TreeBuilder owner, Options token, NodeKey[] results) {
    this.owner = owner;
    this.token = token;
    this.results = results;
  }

  public boolean collect(@NotNull RevCommit commit, String[][] paths, @NotNull List parents, boolean recurse) {
    if (token.isCancelled())
      throw new OperationCancelledException();

    if (recurse) {
      results[0] = NodeKeys.of(commit);
      return false;
    }

    return true;
  }

  @Override
  public boolean collect(@NotNull Object commit, String[][] paths, @NotNull List parents, boolean recurse) {
    return collect((RevCommit) commit, paths, parents, recurse);
  }

}
