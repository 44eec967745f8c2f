package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Counts nodes plus their entries, checks the tree-reference invariants and collects the type of
 * each root's tree.
 */
class CollectingVisitor implements Visitor {
    final int[] counter;
    final Set revisions;
    final AbstractRepositoryModel repository;

    CollectingVisitor(AbstractRepositoryModel repository, int[] counter, Set revisions) {
        this.repository = repository;
        this.counter = counter;
        this.revisions = revisions;
    }

    @Override
    public VisitResult visit(@NotNull NodeVisit access) {
        counter[0]++;

        ResolvedRevision revision = access.getNode().getRevision();
        Node parentNode = access.getParentNode();
        TreeRef tree = revision.getTree();
        // An empty unresolved id marks the root of its own tree.
        final boolean isRoot = revision.getUnresolvedId().isEmpty();

        // A node is a root exactly when it has no parent or its tree differs from its parent's.
        Assert.isTrue(isRoot == (parentNode == null || tree != parentNode.getRevision().getTree()));

        // Together with the increment above, a node with 3 entries adds 4.
        counter[0] += access.getEntryCount();
        for (DatedRevision entry : (List<DatedRevision>) access.getEntries()) {
            Assert.isTrue(entry.getTree() == tree);
        }
        for (Node node : (List<Node>) access.getChildren()) {
            ResolvedRevision childRevision = node.getRevision();
            Assert.isTrue(
                childRevision.getUnresolvedId().isEmpty() || childRevision.getTree() == tree);
        }

        if (isRoot) {
            // Each tree type may occur once; a second root with the same type fails this
            // assertion.
            Assert.isTrue(revisions.add(tree.getType()));
        }

        return VisitResult.RECURSE;
    }

    @Override
    public void postVisit(@NotNull NodeVisit access) {
    }
}
