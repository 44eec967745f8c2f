package norterex;

/** Which lane of an edge GraphEdge.getLane reports for a row. */
public enum LaneMode {
    /** The lane the edge runs in. */
    DEFAULT,
    /** In the rows of the edge's ends, the lane of the commit there; elsewhere the edge's lane. */
    NODE
}
