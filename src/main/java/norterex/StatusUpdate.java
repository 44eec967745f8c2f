package norterex;

/** How far a status scan has come. */
public final class StatusUpdate {
    private final int done;
    private final int total;

    public StatusUpdate(int done, int total) {
        this.done = done;
        this.total = total;
    }
}
