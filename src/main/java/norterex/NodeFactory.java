/*
 * Creates a plain CommitNode for any object id, after converting it with toObjectId.
 */
package norterex;

import org.eclipse.jgit.lib.AnyObjectId;

class NodeFactory implements NodeCreator {

  final TreeBuilder owner;

  NodeFactory(TreeBuilder owner) {
    this.owner = owner;
  }

  @Override
  public CommitNode create(AnyObjectId objectId) {
    return new CommitNode(objectId.toObjectId());
  }

}
