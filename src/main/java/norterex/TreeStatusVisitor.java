package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class TreeStatusVisitor implements Visitor
{
	final int slot;

	TreeStatusVisitor(int slot)
	{
		this.slot = slot;
	}

	@Override
	public VisitResult visit(@NotNull NodeVisit visit)
	{
		// Nothing is done on the way down; postVisit combines the children's states, so each child
		// must already hold its own NodeState when its parent is handled.
		return VisitResult.JUST_POST_VISIT;
	}

	@Override
	public void postVisit(@NotNull NodeVisit visit)
	{
		Reachability ancestorState = Reachability.NONE;
		Reachability descendantState = Reachability.NONE;
		for (Node child : (List<Node>)visit.getChildren())
		{
			NodeState childState = (NodeState)child.getRevision();
			ancestorState = Reachability.combine(ancestorState, childState.getAncestorState());
			descendantState = Reachability.combine(descendantState, childState.getDescendantState());
		}
		for (FileNode entry : (List<FileNode>)visit.getEntries())
		{
			// A modified entry forces DIRECT for the ancestor state and an entry with an index change
			// DIRECT for the descendant state, whatever the children gave; other entries leave the
			// combined value unchanged.
			ancestorState = (IndexRefresher.isModified(entry) ? Reachability.DIRECT : ancestorState);
			descendantState = (IndexRefresher.hasStatusChange(entry) ? Reachability.DIRECT : descendantState);
		}
		boolean recursive = ((NodeState)visit.getNode().getRevision()).isRecursive();
		IndexRefresher.updateState(visit.getNode(), ancestorState, descendantState, recursive, slot);
	}
}
