package norterex;

import org.jetbrains.annotations.NotNull;

/** A line of the graph from a parent (from, lower row) to a child (to, upper row). */
public final class GraphEdge {
    @NotNull
    private final GraphNode from;
    @NotNull
    private final GraphNode to;
    private final int lane;

    public GraphEdge(@NotNull GraphNode from, @NotNull GraphNode to, int lane) {
        this.from = from;
        this.to = to;
        this.lane = lane;
    }

    /** The parent. */
    @NotNull
    public GraphNode getFrom() {
        return from;
    }

    /** The child. */
    @NotNull
    public GraphNode getTo() {
        return to;
    }

    public int getLane(@NotNull GraphNode node, @NotNull LaneMode mode) {
        if (mode == LaneMode.NODE && (node == from || node == to)) {
            return node.getLane();
        }
        return lane;
    }
}
