package norterex;

/** Told when a journal command has finished. */
public interface CommandCallback {
    void finished(boolean success);
}
