package norterex;

/** Work that is ready to be started. */
public interface PendingAction {
    void run();
}
