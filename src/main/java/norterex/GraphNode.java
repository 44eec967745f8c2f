package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A commit's place in the drawn graph: its row, its lane and the edges crossing its row. */
public final class GraphNode {
    @NotNull
    private final Object data;
    private final int row;
    private int lane;
    private final List<GraphEdge> edges = new ArrayList<>();

    public GraphNode(@NotNull Object data, int row) {
        this.data = data;
        this.row = row;
    }

    /** The row object, a JournalCommit in the journal. */
    @NotNull
    public Object getData() {
        return data;
    }

    public int getRow() {
        return row;
    }

    public int getLane() {
        return lane;
    }

    void setLane(int lane) {
        this.lane = lane;
    }

    /** The edges that start, end or pass in this row. */
    @NotNull
    public List<GraphEdge> getEdges() {
        return Collections.unmodifiableList(edges);
    }

    void addEdge(@NotNull GraphEdge edge) {
        edges.add(edge);
    }

    /** The highest lane used in this row by the node or an edge. */
    public int getMaxLane() {
        int max = lane;
        for (GraphEdge edge : edges) {
            max = Math.max(max, edge.getLane(this, LaneMode.DEFAULT));
        }
        return max;
    }
}
