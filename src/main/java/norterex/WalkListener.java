package norterex;

/** Told when an index walk starts and ends. */
public interface WalkListener {
    void onStart();

    void onFinish();
}
