/*
 * Gives default states to nodes that have none, starting at a given node. It descends into the
 * start node and into files, but returns SKIP for every other directory, so only the start node
 * and its direct children are reached.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class AncestorMarker implements Visitor
{
	final Node node;
	final int depth;

	AncestorMarker(Node node, int depth)
	{
		this.node = node;
		this.depth = depth;
	}

	@Override
	public VisitResult visit(@NotNull NodeVisit visit)
	{
		Node scanNode = visit.getNode();
		if (!scanNode.hasRevision())
		{
			Path dirRef = scanNode.getName();
			TreeRef tree = node.getRevision().getTree();
			// dirRef must lie within the tree's root, or the assertion fails.
			Path orig = Assert.notNull(dirRef.relativeTo(tree.getId()));
			// The new state stores the node name and its path relative to the tree root, with
			// status DEFAULT, both reachability values NONE, and the constructor's depth.
			scanNode.setRevision(new NodeState(dirRef, orig, orig, dirRef, tree, NodeStatus.DEFAULT, Reachability.NONE, Reachability.NONE, false, dirRef.getNameKey(), depth));
		}
		return (scanNode == node || !scanNode.isDirectory() ? VisitResult.RECURSE : VisitResult.SKIP);
	}

	@Override
	public void postVisit(@NotNull NodeVisit visit)
	{
	}
}
