/*
 * Visitor used by visitAndUpdate. For each node, it decides from the node's cached states and the
 * caller's flag whether to call the VisitCallback. The callback gets the node's revision, its
 * entries, its children's revisions and its parent's revision, and its return value decides
 * whether the walk goes deeper.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class RefreshVisitor implements Visitor {
    final StateFlags flag;
    final boolean forceSelf;
    final VisitCallback callback;
    final AbstractRepositoryModel repository;

    RefreshVisitor(
        AbstractRepositoryModel repository,
        StateFlags flag,
        boolean forceSelf,
        VisitCallback callback
    ) {
        this.repository = repository;
        this.flag = flag;
        this.forceSelf = forceSelf;
        this.callback = callback;
    }

    @Override
    public VisitResult visit(@NotNull NodeVisit access) {
        Node node = access.getNode();
        StateFlags ownState = node.getOwnState();
        StateFlags childState = node.getInheritedState();
        // Skips the node and its whole subtree when its own state does not include flag, or when
        // forceSelf is set and its child state does not. Both states are non-null here because
        // visitAndUpdate stamps them from the root first.
        if (!ownState.includes(flag) || (forceSelf && !childState.includes(flag))) {
            return VisitResult.SKIP;
        }

        List children = new ArrayList();
        for (Node child : (List<Node>) access.getChildren()) {
            // Each child must already carry a revision.
            children.add(Assert.notNull(child.getRevision()));
        }

        Node parentNode = access.getParentNode();
        // A false return from the callback prunes the subtree below this node.
        if (!callback.visit(
            node.getRevision(),
            access.getEntries(),
            children,
            parentNode != null ? parentNode.getRevision() : null
        )) {
            return VisitResult.SKIP;
        }

        return VisitResult.RECURSE;
    }

    @Override
    public void postVisit(@NotNull NodeVisit access) {
    }
}
