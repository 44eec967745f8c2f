/*
 * Builds the journal's display rows from a loaded history. Each commit is classified by its branch
 * membership, and only those within the per-kind limits are kept. Each kept row is linked to those
 * of its parents that were also kept. The rows are then ordered through TopoSort and LogGraph,
 * given lanes and edges, and the branch tips are marked along their first-parent lines. The byId
 * map filled during selection is shared by parent linking and tip marking. Ordering must come
 * before layoutLanes, because lanes and edges depend on row positions.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds the journal rows from a loaded history: picks the commits within the limits, orders them children above parents (TopoSort, then LogGraph, which keeps first-parent chains straight) and lays out the graph lanes. */
public final class JournalRows {

    /** maxBehind limits the remote-only commits, incoming and rewritten together. */
    @NotNull
    public static List<JournalCommit> build(@NotNull HistoryData history, @NotNull TrackedBranch tracked, int maxAhead, int maxBehind,
                                            int maxAuxiliary, int maxCommon, @NotNull GraphSettings.Options options,
                                            @NotNull RemoteMode remoteMode, boolean showCommon) {
        // Keys are plain ObjectId copies, so the parent RevCommits looked up later match by object
        // id.
        final Map<ObjectId, JournalCommit> byId = new HashMap<>();
        final List<JournalCommit> picked = new ArrayList<>();
        int ahead = 0;
        int remote = 0;
        int auxiliary = 0;
        int common = 0;
        for (RevCommit commit : history.getCommits()) {
            final int membership = history.getMembership(commit);
            final BranchKind kind = kindOf(history, commit, membership);
            if (kind == null) {
                continue;
            }
            switch (kind) {
                case AHEAD:
                    // The counter is tested before it is incremented, so maxAhead 2 keeps the
                    // first two local-only commits (0 and 1) and skips the third (2 >= 2); a limit
                    // of 0 keeps none.
                    if (ahead++ >= maxAhead) {
                        continue;
                    }
                    break;
                case INCOMING:
                case BEHIND:
                    // Incoming and rewritten commits share one counter, and short-circuiting means
                    // a commit dropped by the remote mode never uses up the limit; BEHIND commits
                    // pass only in ALL mode.
                    if (remoteMode == RemoteMode.NONE || kind == BranchKind.BEHIND && remoteMode != RemoteMode.ALL || remote++ >= maxBehind) {
                        continue;
                    }
                    break;
                case AUXILIARY:
                    if (auxiliary++ >= maxAuxiliary) {
                        continue;
                    }
                    break;
                default:
                    // COMMON lands here, and its counter only advances while common commits are
                    // shown.
                    if (!showCommon || common++ >= maxCommon) {
                        continue;
                    }
            }
            final JournalCommit row = new JournalCommit(history.getRepository(), commit, kind, membership, commit.equals(history.getHead()), history.getRefs(commit));
            picked.add(row);
            byId.put(commit.copy(), row);
        }
        // Parents that were not picked are left out, so edges only join kept rows, and a row whose
        // parents were all dropped has none.
        for (JournalCommit row : picked) {
            for (RevCommit parent : row.getCommit().getParents()) {
                final JournalCommit parentRow = byId.get(parent);
                if (parentRow != null) {
                    row.addParent(parentRow);
                }
            }
        }

        final List<JournalCommit> rows = order(picked, options.straightChains());
        layoutLanes(rows);
        markBranchLines(history, tracked, byId);
        return rows;
    }

    @Nullable
    private static BranchKind kindOf(@NotNull HistoryData history, @NotNull RevCommit commit, int membership) {
        // Two or more membership bits make a commit common (e.g. LOCAL|REMOTE); a single bit maps
        // to its kind, and zero or any other value gives null so build skips the commit.
        if (Integer.bitCount(membership) >= 2) {
            return BranchKind.COMMON;
        }
        switch (membership) {
            case HistoryData.LOCAL:
                return BranchKind.AHEAD;
            case HistoryData.REMOTE:
                return history.isRewritten(commit) ? BranchKind.BEHIND : BranchKind.INCOMING;
            case HistoryData.AUXILIARY:
                return BranchKind.AUXILIARY;
            default:
                return null;
        }
    }

    @NotNull
    private static List<JournalCommit> order(@NotNull List<JournalCommit> picked, boolean straightChains) {
        // TopoSort treats parents as dependencies; LogGraph then receives nodes in that order,
        // links each child to its parents, inserts them, and its node order becomes the row order.
        final List<JournalCommit> sorted = TopoSort.sort(picked, item -> ((JournalCommit) item).getParents().toArray(new Sortable[0]));
        final LogGraph graph = new LogGraph(straightChains);
        final Map<JournalCommit, AbstractLogGraph.Node> nodes = new HashMap<>();
        for (JournalCommit row : sorted) {
            final RevCommit commit = row.getCommit();
            final AbstractLogGraph.Node node = new AbstractLogGraph.Node(NodeKeys.of(commit), commit.abbreviate(CommitIdFormat.SHORT_LENGTH).name(), commit.getCommitTime(), row);
            nodes.put(row, node);
            graph.addNode(node);
        }
        for (JournalCommit row : sorted) {
            for (JournalCommit parent : row.getParents()) {
                graph.linkNodes(nodes.get(row), nodes.get(parent));
            }
        }
        for (JournalCommit row : sorted) {
            graph.insertNode(nodes.get(row));
        }
        final List<JournalCommit> rows = new ArrayList<>();
        for (Object node : graph.getNodes()) {
            rows.add((JournalCommit) ((AbstractLogGraph.Node) node).getData());
        }
        return rows;
    }

    /** Gives every row a lane. */
    private static void layoutLanes(@NotNull List<JournalCommit> rows) {
        // A GraphNode's row is its index in the ordered list, which the edge loop below relies on.
        final Map<JournalCommit, GraphNode> nodes = new HashMap<>();
        for (int i = 0; i < rows.size(); i++) {
            final GraphNode node = new GraphNode(rows.get(i), i);
            rows.get(i).setNode(node);
            nodes.put(rows.get(i), node);
        }
        // lanes.get(k) is the commit lane k leads down to, null for a free lane.
        final List<JournalCommit> lanes = new ArrayList<>();
        for (JournalCommit row : rows) {
            final GraphNode node = nodes.get(row);
            int lane = -1;
            // Every lane waiting for this row is freed, so children converging on one commit
            // release their extra lanes; the first such lane becomes the row's own.
            for (int k = 0; k < lanes.size(); k++) {
                if (lanes.get(k) == row) {
                    if (lane < 0) {
                        lane = k;
                    }
                    lanes.set(k, null);
                }
            }
            // No child reserved a lane (e.g. a branch tip), so the row takes the first free lane.
            if (lane < 0) {
                lane = freeLane(lanes, -1);
            }
            node.setLane(lane);
            final List<JournalCommit> parents = row.getParents();
            for (int j = 0; j < parents.size(); j++) {
                final JournalCommit parent = parents.get(j);
                int edgeLane;
                // The first parent continues straight in the row's lane; another parent reuses a
                // lane already leading to it, or takes a free lane other than the row's own.
                if (j == 0) {
                    edgeLane = lane;
                }
                else {
                    edgeLane = lanes.indexOf(parent);
                    if (edgeLane < 0) {
                        edgeLane = freeLane(lanes, lane);
                    }
                }
                // freeLane can return the list size, so the list is padded with free lanes before
                // the set.
                while (lanes.size() <= edgeLane) {
                    lanes.add(null);
                }
                lanes.set(edgeLane, parent);
                final GraphEdge edge = new GraphEdge(nodes.get(parent), node, edgeLane);
                // The edge is registered on every row from child to parent inclusive, which
                // assumes the parent sits below the child, as the ordering guarantees.
                for (int r = node.getRow(); r <= nodes.get(parent).getRow(); r++) {
                    rows.get(r).getNode().addEdge(edge);
                }
            }
        }
    }

    private static int freeLane(@NotNull List<JournalCommit> lanes, int reserved) {
        for (int k = 0; k < lanes.size(); k++) {
            if (lanes.get(k) == null && k != reserved) {
                return k;
            }
        }
        // With no free lane, a new one is opened past both the list and the reserved lane, e.g.
        // empty lanes with reserved -1 give 0, and [X] with reserved 0 gives 1.
        return Math.max(lanes.size(), reserved + 1);
    }

    /** Marks the tips and the first-parent lines of the local, remote and auxiliary branch. */
    private static void markBranchLines(@NotNull HistoryData history, @NotNull TrackedBranch tracked, @NotNull Map<ObjectId, JournalCommit> byId) {
        // A tip that was not picked yields null and is skipped; the local line is marked first, so
        // it keeps any commits it shares with later lines.
        markLine(byId.get(history.getTip(BranchKind.AHEAD)), tracked.getBranch(), BranchKind.AHEAD);
        markLine(byId.get(history.getTip(BranchKind.INCOMING)), history.getRemoteBranch(), BranchKind.INCOMING);
        markLine(byId.get(history.getTip(BranchKind.AUXILIARY)), history.getAuxiliaryBranch(), BranchKind.AUXILIARY);
    }

    private static void markLine(@Nullable JournalCommit tip, @Nullable BranchRef branch, @NotNull BranchKind kind) {
        if (tip == null) {
            return;
        }
        tip.setTip(true);
        final LaneInfo info = new LaneInfo(branch, kind);
        // The walk stops at a row already marked, or where the first linked parent row is not the
        // commit's real first parent (that parent was not picked).
        for (JournalCommit row = tip; row != null && row.getLaneInfo() == null; ) {
            row.setLaneInfo(info);
            final RevCommit commit = row.getCommit();
            final List<JournalCommit> parents = row.getParents();
            row = commit.getParentCount() > 0 && !parents.isEmpty() && parents.get(0).getCommit().equals(commit.getParent(0)) ? parents.get(0) : null;
        }
    }
}
