package norterex;

/** Keeps the start and end time of an index walk. */
public class StatusProgress implements WalkListener {
    private long start;
    private long finish;

    @Override
    public void onStart() {
        start = System.currentTimeMillis();
        finish = 0;
    }

    @Override
    public void onFinish() {
        finish = System.currentTimeMillis();
    }
}
