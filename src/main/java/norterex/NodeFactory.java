package norterex;

import org.eclipse.jgit.lib.AnyObjectId;

/**
 * Creates a plain Node for each object id.
 */
class NodeFactory implements NodeCreator {

  final TreeBuilder owner;

  NodeFactory(TreeBuilder owner) {
    this.owner = owner;
  }

  @Override
  public Node2 create(AnyObjectId objectId) {
    return new Node2(objectId.toObjectId());
  }

}
