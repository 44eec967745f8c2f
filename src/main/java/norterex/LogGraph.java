/*
 * Keeps log graph nodes in a row order where every placed parent comes after its children and an
 * anchored node comes before its anchor. addNode registers a node by key as pending with a
 * sequence number; insertNode then places it in orderedNodes and calls reorderRange for each link
 * that puts a parent at or before its child, with reorderSet restoring anchored nodes in front of
 * their anchors. Each node stores its row index, and every move rewrites the indices it touches;
 * validate checks these rules when checksEnabled is set. An optional debug directory receives a
 * control log of add and insert calls plus graph snapshots before and after each reorder.
 */
package norterex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogGraph extends AbstractLogGraph {
    /**
     * Receives debug file names and errors from the debug output helpers.
     */
    private static final Logger debugLog = LogFactory.getLogger("norterex.log.graph.set");
    /**
     * Maximum row distance between a node and the end of its parent chain for arrangeAround to
     * pull the chain next to the node; read once when the class loads.
     */
    private static final int topologicalOptimizationDistance = Preferences.getInt("log.graph.topologicalOptimizationDistance", 0, Integer.MAX_VALUE,
            Integer.MAX_VALUE);
    /**
     * Directory for debug output, or null to turn it off; addNode and insertNode test it before
     * building their log lines.
     */
    private static final String debugOutputPath = Preferences.getString("log.graph.sorting.debug-output");
    /**
     * When true, insertNode follows each insertion with arrangeAround.
     */
    private final boolean optimize;
    /**
     * Every node passed to addNode, keyed by its key, whether or not it has been inserted;
     * getNodeCount and getAllNodes therefore count pending nodes too.
     */
    private final Map nodesByKey;
    /**
     * Nodes already handled by insertNode; a second insertNode call for one of them returns early.
     */
    private final Set insertedNodes;
    /**
     * The row order; each node's getIndex must equal its position here, which reindexFrom,
     * setNodeAt and arrangeAround restore after every move.
     */
    private final List orderedNodes;
    /**
     * Nodes placed into orderedNodes; reorderRange acts only when both ends of a link are in it,
     * and validate and arrangeAround ignore parents or children outside it.
     */
    private final Set linkedNodes;
    /**
     * Nodes added but not yet inserted, kept in increasing sequence order because addNode appends
     * with a growing counter and insertNode only removes.
     */
    private final List pendingNodes;
    private File debugDir;
    /**
     * Numbers the debug snapshot files so each reorder writes new, ordered names.
     */
    private int debugFileCounter;
    /**
     * Next sequence number for addNode; one is used per new key.
     */
    private int nextSequence;

    /**
     * Debug output is on only when the preference names a directory that exists or can be created.
     * Old "norterex-debug-" files are deleted first, so this instance's numbered files are not
     * mixed with earlier ones.
     */
    public LogGraph(boolean optimize) {
        this.nodesByKey = new HashMap();
        this.insertedNodes = new HashSet();
        this.orderedNodes = new ArrayList();
        this.linkedNodes = new HashSet();
        this.pendingNodes = new ArrayList();
        this.optimize = optimize;
        if (debugOutputPath != null) {
            this.debugDir = new File(debugOutputPath);
            this.debugDir.mkdirs();
            if (this.debugDir.isDirectory()) {
                // Only files with the debug prefix are removed; other files in the directory stay.
                for (final File f : FileUtil.listFiles(this.debugDir)) {
                    if (f.getName().startsWith("norterex-debug-")) {
                        f.delete();
                    }
                }
            }
            else {
                // The directory could not be made, so debug output stays off even though the path
                // is set.
                this.debugDir = null;
            }
        }
        else {
            this.debugDir = null;
        }
    }

    /**
     * Walks the rows in order, adding each reached row's expansion to the reached set, so
     * reachability only spreads to later rows. Rows are returned from node onward, or every
     * reached row when node is null. Example: rows A, B, C, set {A}, expand(A) = {C}, node B: A
     * spreads to C but is not returned, B is unreached, C is returned, giving [C].
     */
    @NotNull
    @Override
    public final List collectReachable(@NotNull final Collection set, @Nullable final Node node, @NotNull final NodeExpander nodeExpander) {
        final HashSet<Object> reached = new HashSet<Object>(set);
        final ArrayList<Node> result = new ArrayList<Node>();
        int collecting = (node == null) ? 1 : 0;
        for (final Node row : (List<Node>) this.getNodes()) {
            assert row != null;
            if (row == node || node == null)
                collecting = 1;
            if (!reached.contains(row)) {
                continue;
            }
            reached.addAll(nodeExpander.expand(row));
            if (collecting == 0) {
                continue;
            }
            result.add(row);
        }
        return result;
    }

    /**
     * With insertedOnly, a node that is still pending counts as absent; an unknown key gives null
     * either way. The contains check scans the whole row list.
     */
    @Nullable
    @Override
    public final Node getNode(final NodeKey key, final boolean insertedOnly) {
        final Node node = (Node)this.nodesByKey.get(key);
        if (insertedOnly && !this.orderedNodes.contains(node)) {
            return null;
        }
        return node;
    }

    /**
     * Returns a read-only view of the live row list, so it reflects later insertions and reorders.
     */
    @Override
    public final List getNodes() {
        return Collections.unmodifiableList(this.orderedNodes);
    }

    @Override
    public Collection getAllNodes() {
        return Collections.unmodifiableCollection(this.nodesByKey.values());
    }

    @Override
    public final void addNode(final Node node) {
        if (LogGraph.debugOutputPath != null) {
            this.appendDebugLog("P " + describeNode(node));
        }
        // Re-adding the same instance is a no-op that keeps its first sequence number; a different
        // node under an existing key fails the check.
        final Node previous = (Node)this.nodesByKey.put(node.getKey(), node);
        Assert.check(previous == null || previous == node);
        if (previous != null) {
            return;
        }
        // New nodes wait in pendingNodes until insertNode places them.
        this.pendingNodes.add(node);
        node.setSequence(this.nextSequence++);
        this.validate();
    }

    @Override
    public final void insertNode(final Node node) {
        // Control-log line: A, the node, its parents, then ! and its children, each written as
        // key/label/anchor.
        if (LogGraph.debugOutputPath != null) {
            final StringBuilder sb = new StringBuilder();
            sb.append("A ");
            sb.append(describeNode(node));
            for (final Node parent : node.getParents()) {
                sb.append(" ");
                sb.append(describeNode(parent));
            }
            sb.append(" ! ");
            for (final Node child : node.getChildren()) {
                sb.append(" ");
                sb.append(describeNode(child));
            }
            this.appendDebugLog(sb.toString());
        }
        // The node must have been passed to addNode first: put must return this same instance.
        Assert.check(this.nodesByKey.put(node.getKey(), node) == node);
        if (!this.insertedNodes.add(node)) {
            return;
        }
        int index;
        // An anchored node goes directly before its anchor, which must already be placed, pushing
        // the anchor and later rows down one.
        if (node.getAnchor() != null) {
            index = this.orderedNodes.indexOf(node.getAnchor());
            Assert.check(index >= 0);
        }
        else {
            index = this.findInsertIndex(node);
        }
        this.pendingNodes.remove(node);
        this.orderedNodes.add(index, node);
        this.linkedNodes.add(node);
        // Every row from index on shifted by one, so their stored indices are rewritten.
        this.reindexFrom(index);
        boolean changed = false;
        // parentSet and childSet grow as links are processed, so when a later reorderRange walks
        // through the new node it only follows the parents and children handled so far.
        final HashSet<Object> parentSet = new HashSet<Object>();
        final HashSet<Object> childSet = new HashSet<Object>();
        for (final Node parent : node.getParents()) {
            parentSet.add(parent);
            // Fixes a parent that sits at or before the node; the child loop below fixes a child
            // that sits at or after it.
            changed |= this.reorderRange(node, parent, node, parentSet, childSet);
        }
        for (final Node child : childrenOf(node)) {
            childSet.add(child);
            changed |= this.reorderRange(child, node, node, parentSet, childSet);
        }
        if (optimize) {
            // A reorder may have moved the node, so its position is looked up again instead of
            // reusing index.
            arrangeAround(node, changed ? orderedNodes.indexOf(node) : index);
        }
        this.validate();
    }

    @Override
    public boolean containsNode(final Node node) {
        return this.insertedNodes.contains(node);
    }

    @Override
    public void linkNodes(final Node child, final Node parent) {
        child.link(parent);
    }

    /**
     * nextSequence and the debug file counter are not reset, so numbering continues after a clear.
     */
    public final void clear() {
        this.nodesByKey.clear();
        this.insertedNodes.clear();
        this.orderedNodes.clear();
        this.linkedNodes.clear();
        this.pendingNodes.clear();
    }

    @Override
    public final int getNodeCount() {
        return this.nodesByKey.size();
    }

    @Override
    public final void validate() {
        // With checksEnabled false, nothing is checked.
        if (!checksEnabled) {
            return;
        }
        for (int i = 0; i < this.orderedNodes.size(); ++i) {
            final Node node = (Node)this.orderedNodes.get(i);
            // Checks that each stored index matches its row, that a placed anchor lies somewhere
            // after its anchored node, and that placed parents come after and placed children
            // before the node.
            Assert.check(i == node.getIndex());
            final Node anchor = node.getAnchor();
            if (anchor != null && this.orderedNodes.contains(anchor)) {
                Assert.check(i < this.orderedNodes.size() - 1);
                boolean anchorFollows = false;
                for (int j = i + 1; j < this.orderedNodes.size(); ++j) {
                    if (this.orderedNodes.get(j) == anchor) {
                        anchorFollows = true;
                        break;
                    }
                }
                Assert.check(anchorFollows);
            }
            for (final Node parent : node.getParents()) {
                if (!this.linkedNodes.contains(parent)) {
                    continue;
                }
                final int parentIndex = parent.getIndex();
                // Index -1 marks a node without a row; such parents are skipped.
                if (parentIndex == -1) {
                    continue;
                }
                Assert.check(parentIndex >= 0 && parent.getIndex() > node.getIndex());
            }
            for (final Node child : childrenOf(node)) {
                if (!this.linkedNodes.contains(child)) {
                    continue;
                }
                final int childIndex = child.getIndex();
                if (childIndex == -1) {
                    continue;
                }
                Assert.check(childIndex >= 0 && child.getIndex() < node.getIndex());
            }
        }
        // pendingNodes must hold strictly increasing sequence numbers.
        int lastSequence = -1;
        for (final Node pending : (List<Node>) this.pendingNodes) {
            final int sequence = pending.getSequence();
            Assert.check(sequence > lastSequence);
            lastSequence = sequence;
        }
    }

    /**
     * Writes one line per row, in order: the node as key/label/anchor, then --> and its parents'
     * keys separated by commas.
     */
    void writeGraph(final File file) throws IOException {
        final PrintWriter printWriter = new PrintWriter(new FileWriter(file));
        Throwable t = null;
        try {
            for (int i = 0; i < this.orderedNodes.size(); ++i) {
                final Node node = (Node)this.orderedNodes.get(i);
                final StringBuilder sb = new StringBuilder();
                sb.append(describeNode(node));
                sb.append(" --> ");
                final Iterator iterator = node.getParents().iterator();
                while (iterator.hasNext()) {
                    sb.append(((Node)iterator.next()).getKey());
                    if (iterator.hasNext()) {
                        sb.append(", ");
                    }
                }
                printWriter.println(sb.toString());
            }
        }
        catch (Throwable e) {
            t = e;
            throw e;
        }
        finally {
            if (printWriter != null) {
                if (t != null) {
                    try {
                        printWriter.close();
                    }
                    catch (Throwable closeError) {
                        t.addSuppressed(closeError);
                    }
                }
                else {
                    printWriter.close();
                }
            }
        }
    }

    /**
     * Scans back from the end past anchored rows and past rows the node orders after, stops at the
     * first unanchored row with compareOrder <= 0 and inserts right after it, or at 0 if none.
     * Example: unanchored rows X, Y with compareOrder(Y) > 0 and compareOrder(X) <= 0 gives 1,
     * between X and Y.
     */
    private int findInsertIndex(final Node node) {
        Assert.check(node.getAnchor() == null);
        int i = this.orderedNodes.size();
        while (i > 0) {
            final Node previous = (Node)this.orderedNodes.get(i - 1);
            if (previous.getAnchor() == null && node.compareOrder(previous) <= 0) {
                break;
            }
            --i;
        }
        return i;
    }

    /**
     * Pulls nearby rows toward a newly inserted node so straight chains sit together, then
     * reindexes only the rows i..j that could have moved. First, a node with at most one parent
     * and a single child whose first parent it is moves to just after that child.
     */
    private void arrangeAround(final Node node, int nodeIndex) {
        Assert.check(this.orderedNodes.get(nodeIndex) == node);
        final List<Node> parents = node.getParents();
        final List<Node> children = node.getChildren();
        int i = nodeIndex;
        int j = nodeIndex;
        if (parents.size() <= 1 && children.size() == 1) {
            final Node child = children.get(0);
            // The single child must precede the node, so the node cannot be in row 0.
            Assert.check(nodeIndex > 0);
            final List<Node> childParents = child.getParents();
            if (this.orderedNodes.get(nodeIndex - 1) != child && childParents.size() >= 1 && childParents.get(0) == node) {
                final int index = this.orderedNodes.indexOf(child);
                // Taking the node out at nodeIndex shifts the rows between index and nodeIndex by one, all inside
                // the i..j range reindexed at the end.
                Assert.check(index < nodeIndex);
                this.orderedNodes.remove(node);
                i = index;
                nodeIndex = index + 1;
                this.orderedNodes.add(nodeIndex, node);
            }
        }
        Assert.check(this.orderedNodes.get(nodeIndex) == node);
        Node firstParent = null;
        if (parents.size() > 0) {
            firstParent = parents.get(0);
        }
        // Only the first parent is tried, and only when it is placed, not excluded and not already
        // the next row.
        if (firstParent != null && !firstParent.isExcluded() && this.linkedNodes.contains(firstParent) && (nodeIndex >= this.orderedNodes.size() - 1 || this.orderedNodes.get(nodeIndex + 1) != firstParent)) {
            // Collect the straight line of single-parent, single-child ancestors to keep them directly below the node
            final ArrayList<Node> chain = new ArrayList<Node>();
            Node next;
            for (Node current = firstParent; current != null; current = next != null && !next.isExcluded() && this.linkedNodes.contains(next) ? next : null) {
                final List currentParents = current.getParents();
                final List currentChildren = current.getChildren();
                // A node with several parents, or without exactly one child, ends the chain and is
                // not moved; an excluded or not yet inserted next parent ends it too.
                if (currentParents.size() > 1 || currentChildren.size() != 1) {
                    break;
                }
                if (currentParents.size() > 0) {
                    next = (Node)currentParents.get(0);
                }
                else {
                    next = null;
                }
                chain.add(current);
            }
            // Chain members are ancestors placed after the node, so removing them leaves nodeIndex in
            // place. For example, with the node at 5 and the chain at 8 and 9, the chain becomes 6
            // and 7, old rows 6 and 7 become 8 and 9, and j = 9 covers them all.
            // Chains further away than log.graph.topologicalOptimizationDistance rows stay in place.
            if (chain.size() > 0 && this.orderedNodes.indexOf(chain.get(chain.size() - 1)) - nodeIndex <= topologicalOptimizationDistance) {
                j = this.orderedNodes.indexOf(chain.get(chain.size() - 1));
                Assert.check(j >= i);
                this.orderedNodes.removeAll(chain);
                this.orderedNodes.addAll(nodeIndex + 1, chain);
            }
        }
        // Rows outside i..j keep their positions, so only this range is reindexed.
        while (i <= j) {
            ((Node)this.orderedNodes.get(i)).setIndex(i);
            ++i;
        }
    }

    /**
     * Rewrites the stored index of every row from j to the end.
     */
    private void reindexFrom(int j) {
        while (j < this.orderedNodes.size()) {
            ((Node)this.orderedNodes.get(j)).setIndex(j);
            ++j;
        }
    }

    /**
     * Collects the parent and its ancestors lying before the child, and the child and its
     * descendants lying after the parent, pools their positions, and gives the lowest to the child
     * side and the highest to the parent side, each side sorted by NodeComparators.ORDER. Example:
     * P at 0, Q at 1, C at 2, no other links: positions 0 and 2 go to C and P, giving C, Q, P.
     * Returns true whenever it reorders.
     */
    private boolean reorderRange(final Node child, final Node parent, final Node origin, final Set parentSet, final Set childSet) {
        if (this.linkedNodes.contains(child) && this.linkedNodes.contains(parent)) {
            final int childIndex = child.getIndex();
            final int parentIndex = parent.getIndex();
            Assert.check(childIndex >= 0);
            Assert.check(parentIndex >= 0);
            if (parentIndex > childIndex) {
                return false;
            }
            final HashSet visited = new HashSet();
            // collectUpward runs first and fills visited, so collectDownward skips nodes already
            // taken upward, apart from the child it starts from.
            final List upward = this.collectUpward(parent, childIndex, visited, origin, parentSet);
            final List downward = this.collectDownward(child, parentIndex, visited, origin, childSet);
            if (checksEnabled) {
                Assert.check(!CollectionUtil.isSubset(new HashSet(upward), new HashSet(downward)) && !CollectionUtil.isSubset(new HashSet(downward), new HashSet(upward)));
            }
            Collections.sort(upward, NodeComparators.ORDER);
            Collections.sort(downward, NodeComparators.ORDER);
            // Moved nodes that are anchors or anchored are gathered so reorderSet can put anchored
            // nodes back in front of their anchors after the swap.
            final Set affected = new HashSet();
            final int[] indices = new int[downward.size() + upward.size()];
            for (int i = 0; i < downward.size(); ++i) {
                final Node node = (Node)downward.get(i);
                indices[i] = node.getIndex();
                if (node.getAnchoredNodes().size() > 0) {
                    affected.add(node);
                }
                if (node.getAnchor() != null) {
                    affected.add(node.getAnchor());
                }
            }
            for (int i = 0; i < upward.size(); ++i) {
                final Node node = (Node)upward.get(i);
                indices[i + downward.size()] = node.getIndex();
                if (node.getAnchoredNodes().size() > 0) {
                    affected.add(node);
                }
                if (node.getAnchor() != null) {
                    affected.add(node.getAnchor());
                }
            }
            Arrays.sort(indices);
            this.writeDebugFile(child, parent, "pre");
            // The occupied positions are handed out again: child-side nodes first, then parent-side nodes
            for (int i = 0; i < downward.size(); ++i) {
                this.setNodeAt(indices[i], (Node)downward.get(i));
            }
            for (int i = 0; i < upward.size(); ++i) {
                this.setNodeAt(indices[i + downward.size()], (Node)upward.get(i));
            }
            this.reorderSet(affected);
            this.writeDebugFile(child, parent, "post");
            return true;
        }
        return false;
    }

    /**
     * Keeps the stored index in step with the slot; callers must fill every slot they reassign, or
     * one node would end up in two rows.
     */
    private void setNodeAt(final int index, final Node node) {
        Assert.check(this.linkedNodes.contains(node));
        Assert.check(index < this.orderedNodes.size());
        this.orderedNodes.set(index, node);
        node.setIndex(index);
    }

    /**
     * Rebuilds the row span covering the given nodes and their placed anchored nodes: each
     * unanchored row in the span is written back in order, preceded by its non-excluded anchored
     * nodes that lie in the span, sorted by NodeComparators.ORDER. Example: span A (anchored to
     * X), B, X becomes B, A, X.
     */
    private void reorderSet(final Set set) {
        // An empty set would leave first and last at their extremes and make the span invalid.
        if (set.isEmpty()) {
            return;
        }
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        for (final Node node : (Set<Node>) set) {
            first = Math.min(first, node.getIndex());
            last = Math.max(last, node.getIndex());
            for (final Node anchoredNode : node.getAnchoredNodes()) {
                if (!this.linkedNodes.contains(anchoredNode)) {
                    continue;
                }
                final int index = anchoredNode.getIndex();
                first = Math.min(first, index);
                last = Math.max(last, index);
            }
        }
        // The span is copied because setNodeAt overwrites the list while it is being read.
        final ArrayList span = new ArrayList(this.orderedNodes.subList(first, last + 1));
        int position = first;
        for (int j = first; j <= last; ++j) {
            final Node row = (Node)span.get(j - first);
            // Anchored rows are written together with their anchor, not at their own place.
            if (row.getAnchor() != null) {
                continue;
            }
            final List anchored = row.getAnchoredNodes();
            if (anchored.size() != 0) {
                final ArrayList shownAnchored = new ArrayList(anchored);
                final Iterator iterator = shownAnchored.iterator();
                while (iterator.hasNext()) {
                    if (!((Node)iterator.next()).isExcluded()) {
                        continue;
                    }
                    iterator.remove();
                }
                for (final Node anchoredRow : (List<Node>) CollectionUtil.sorted(shownAnchored, NodeComparators.ORDER)) {
                    if (!span.contains(anchoredRow)) {
                        continue;
                    }
                    this.setNodeAt(position, anchoredRow);
                    ++position;
                }
            }
            this.setNodeAt(position, row);
            ++position;
        }
        // Every slot in the span must have been written exactly once.
        Assert.check(position == last + 1);
    }

    /**
     * Names carry the counter, stage and both keys; IO errors are only logged, so debug output
     * never interrupts a reorder.
     */
    private void writeDebugFile(final Node child, final Node parent, final String stage) {
        if (this.debugDir == null) {
            return;
        }
        try {
            final String name = "norterex-debug-" + this.debugFileCounter++ + "-" + stage + "-" + child.getKey() + "_" + parent.getKey();
            LogGraph.debugLog.debug("Writing debug file " + name);
            this.writeGraph(new File(this.debugDir, name));
        }
        catch (IOException ex) {
            LogGraph.debugLog.error(ex.getMessage(), ex);
        }
    }

    /**
     * Appends one line to norterex-debug-control, reopening the file in append mode for each line.
     */
    private void appendDebugLog(final String line) {
        if (this.debugDir == null) {
            return;
        }
        try {
            final PrintWriter printWriter = new PrintWriter(new FileWriter(new File(this.debugDir, "norterex-debug-control"), true));
            Throwable t = null;
            try {
                printWriter.println(line);
            }
            catch (Throwable e) {
                t = e;
                throw e;
            }
            finally {
                if (printWriter != null) {
                    if (t != null) {
                        try {
                            printWriter.close();
                        }
                        catch (Throwable closeError) {
                            t.addSuppressed(closeError);
                        }
                    }
                    else {
                        printWriter.close();
                    }
                }
            }
        }
        catch (IOException ex) {
            LogGraph.debugLog.error(ex.getMessage(), ex);
        }
    }

    /**
     * Breadth-first walk over parents starting at start. At origin only parents already in followed
     * are followed, and excluded parents are skipped. A parent is queued only if it sits before
     * limit; one at limit would make the child its own ancestor, which the check rejects. Parents at
     * or after limit are marked visited but not collected, and rows at index -1 are never collected.
     */
    private List collectUpward(final Node start, final int limit, final Set visited, final Node origin, final Set followed) {
        final ArrayList<Node> result = new ArrayList<Node>();
        final ArrayList<Node> queue = new ArrayList<Node>();
        queue.add(start);
        while (!queue.isEmpty()) {
            final Node current = queue.remove(0);
            if (current.getIndex() == -1) {
                continue;
            }
            visited.add(current);
            result.add(current);
            for (final Node parent : current.getParents()) {
                if (current == origin && !followed.contains(parent)) {
                    continue;
                }
                if (parent.isExcluded()) {
                    continue;
                }
                final int index = parent.getIndex();
                Assert.check(index != limit);
                if (!visited.add(parent)) {
                    continue;
                }
                if (index >= limit) {
                    continue;
                }
                queue.add(parent);
            }
        }
        return result;
    }

    /**
     * Mirrors collectUpward over childrenOf, collecting descendants after limit, but without the
     * exclusion filter or the cycle check.
     */
    private List collectDownward(final Node start, final int limit, final Set visited, final Node origin, final Set followed) {
        final ArrayList<Node> result = new ArrayList<Node>();
        final ArrayList<Node> queue = new ArrayList<Node>();
        queue.add(start);
        while (!queue.isEmpty()) {
            final Node current = queue.remove(0);
            if (current.getIndex() == -1) {
                continue;
            }
            visited.add(current);
            result.add(current);
            for (final Node child : childrenOf(current)) {
                if (current == origin && !followed.contains(child)) {
                    continue;
                }
                final int index = child.getIndex();
                if (!visited.add(child)) {
                    continue;
                }
                // Children at or before the parent's row are already in order with it and are not
                // followed.
                if (index <= limit) {
                    continue;
                }
                queue.add(child);
            }
        }
        return result;
    }

    /**
     * The anchor part is the anchor's key, or - when there is none.
     */
    private static String describeNode(final Node node) {
        return node.getKey() + "/" + node.getLabel() + "/" + ((node.getAnchor() != null) ? node.getAnchor().getKey() : "-");
    }
}
