package norterex;

/** A task on a set of indices (rows of a table); applyIndices gets them. */
public abstract class IndexedTask {
    private final int minimumCount;

    /** minimumCount is the number of indices the task needs at least. */
    protected IndexedTask(int minimumCount) {
        this.minimumCount = minimumCount;
    }

    /** Runs the task when enough indices are given; returns whether it ran. */
    public final boolean run(int[] indices) {
        if (indices.length < minimumCount) {
            return false;
        }
        applyIndices(indices);
        return true;
    }

    protected abstract void applyIndices(int[] indices);
}
