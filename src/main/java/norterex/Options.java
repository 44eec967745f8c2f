package norterex;

/** What a running job asks about itself: whether it has been cancelled. */
public interface Options extends CancellationCheck {
    /** For work that is never cancelled. */
    Options NONE = () -> false;

    /** A job is active until it is cancelled. */
    default boolean isActive() {
        return !isCancelled();
    }
}
