package norterex;

/**
 * How far a status scan has come.
 */
public final class StatusUpdate {
    private final int done;
    private final int total;

    /**
     * @param total the number of items to scan, or -1 when unknown
     */
    public StatusUpdate(int done, int total) {
        this.done = done;
        this.total = total;
    }

    public int getDone() {
        return done;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return total >= 0 ? done + "/" + total : String.valueOf(done);
    }
}
