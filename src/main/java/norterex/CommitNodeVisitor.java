/*
 * Adds to NodeCreator a visit of one commit node, given its parent nodes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface CommitNodeVisitor extends NodeCreator {

  boolean visit(@NotNull CommitNode node, boolean recurse, @NotNull CommitNode[] parents) throws ProcessException;
}
